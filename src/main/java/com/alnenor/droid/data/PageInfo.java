package com.alnenor.droid.data;

/**
 * Where a page is, for the analytics.
 */
public class PageInfo
{
	/**
	 * A node's place: its type's folder and its nid, "game/10".
	 */
	public static String linkFromPlace(BarzDrupalNode node)
	{
		return DataUtils.directoryFromDataType(node.getType()) + "/" + node.getNid();
	}
	
	/**
	 * The path from a place to a URL: "game/10 > http://hawks.test".
	 */
	public static String pathFromData(String url, String from)
	{
		return from + " > " + url;
	}
}
