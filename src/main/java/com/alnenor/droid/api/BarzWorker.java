package com.alnenor.droid.api;

import com.alnenor.droid.rest.GetItemInfo;

public enum BarzWorker
{
	INSTANCE;
	
	public GetItemInfo.BarzNodeInfo getSingleNodeFromWeb(int nid)
	{
		return null;
	}
}
