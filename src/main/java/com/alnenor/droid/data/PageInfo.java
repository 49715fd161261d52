package com.alnenor.droid.data;

/**
 * Where a page is, for the analytics.
 */
public class PageInfo
{
	public static String linkFromPlace(BarzDrupalNode node)
	{
		return null;
	}
	
	public static String pathFromData(String url, String from)
	{
		return null;
	}
}
