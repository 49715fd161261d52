package com.alnenor.droid.rest;

import com.alnenor.droid.data.BarzDrupalNode;

public class GetItemInfo
{
	/**
	 * One node, as the database or the backend gives it.
	 */
	public static class BarzNodeInfo
	{
		public BarzDrupalNode	node;
	}
}
