package com.alnenor.droid.data;

public class DB
{
	/**
	 * Where a screen's data comes from.
	 */
	public static enum StateType
	{
		DUMP
	}
}
