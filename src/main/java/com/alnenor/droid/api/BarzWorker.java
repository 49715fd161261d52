package com.alnenor.droid.api;

import com.alnenor.droid.data.BarzDrupalNode;
import com.alnenor.droid.data.BarzSettings;
import com.alnenor.droid.data.BestOfDB;
import com.alnenor.droid.rest.GetItemInfo;
import com.alnenor.droid.util.L;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches nodes from the backend, at the address that BarzSettings holds, into the local database.
 */
public enum BarzWorker
{
	INSTANCE;
	
	/**
	 * The node fetched from the backend and saved in the database; null when the fetch fails.
	 */
	public GetItemInfo.BarzNodeInfo getSingleNodeFromWeb(int nid)
	{
		try
		{
			GetItemInfo.BarzNodeInfo info = new GetItemInfo.BarzNodeInfo();
			info.node = new BarzDrupalNode(new JSONObject(get("/nodes/" + nid)));
			BestOfDB.INSTANCE.saveNode(info.node);
			return info;
		}
		catch (Exception e)
		{
			L.p("Could not fetch node " + nid + ": " + e);
			return null;
		}
	}
	
	/**
	 * The update: saves every node of the backend in the database, which marks each new or changed
	 * one as content-updated.
	 * 
	 * @return how many were new or changed
	 */
	public int updateNodesFromWeb() throws Exception
	{
		JSONArray nodes = new JSONArray(get("/nodes"));
		int changed = 0;
		for (int i = 0; i < nodes.length(); i++)
		{
			if (BestOfDB.INSTANCE.saveNode(new BarzDrupalNode(nodes.getJSONObject(i))))
			{
				changed++;
			}
		}
		return changed;
	}
	
	private static String get(String path) throws IOException
	{
		try (InputStream in = new URL(BarzSettings.INSTANCE.getBackendUrl() + path).openStream())
		{
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
