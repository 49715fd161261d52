package com.alnenor.droid.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alnenor.droid.rest.GetItemInfo;
import com.alnenor.droid.util.J;
import com.alnenor.droid.util.L;

import org.json.JSONException;

import java.util.List;

/**
 * The local database: each node's JSON by nid, with a flag for content that changed since it was
 * last shown.
 */
public enum BestOfDB
{
	INSTANCE;
	
	private SQLiteOpenHelper	mHelper;
	
	/**
	 * Opens the database of the application; BarzApp calls it once it starts.
	 */
	public void init(Context context)
	{
		mHelper = new SQLiteOpenHelper(context, "bestof.db", null, 1)
		{
			@Override
			public void onCreate(SQLiteDatabase db)
			{
				db.execSQL("CREATE TABLE nodes (nid INTEGER PRIMARY KEY, json TEXT NOT NULL, content_updated INTEGER NOT NULL DEFAULT 0)");
			}
			
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{
			}
		};
	}
	
	public GetItemInfo.BarzNodeInfo getNodeInfoById(long id)
	{
		BarzDrupalNode node = getNode(id);
		if (node == null)
		{
			return null;
		}
		GetItemInfo.BarzNodeInfo info = new GetItemInfo.BarzNodeInfo();
		info.node = node;
		return info;
	}
	
	public BarzDrupalNode getNode(long nid)
	{
		String json = getJson(nid);
		try
		{
			return json == null ? null : BarzDrupalNode.fromJson(json);
		}
		catch (JSONException e)
		{
			L.p("Bad node " + nid + ": " + e.getMessage());
			return null;
		}
	}
	
	private String getJson(long nid)
	{
		Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT json FROM nodes WHERE nid = ?",
				new String[] { String.valueOf(nid) });
		try
		{
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
		finally
		{
			cursor.close();
		}
	}
	
	/**
	 * The nodes of the given ids that are in the database, in the given order.
	 */
	public List<BarzDrupalNode> getCategoriesByIds(List<Long> ids)
	{
		List<BarzDrupalNode> categories = J.newArrayList();
		for (Long id : ids)
		{
			BarzDrupalNode category = getNode(id);
			if (category != null)
			{
				categories.add(category);
			}
		}
		return categories;
	}
	
	/**
	 * Saves a node; one that is new or whose JSON changed is marked as content-updated.
	 * 
	 * @return whether it was new or changed
	 */
	public boolean saveNode(BarzDrupalNode node)
	{
		String json = node.json.toString();
		if (json.equals(getJson(node.getNid())))
		{
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("nid", node.getNid());
		values.put("json", json);
		values.put("content_updated", 1);
		mHelper.getWritableDatabase().insertWithOnConflict("nodes", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		return true;
	}
	
	public boolean isContentUpdated(int nid)
	{
		Cursor cursor = mHelper.getReadableDatabase().rawQuery(
				"SELECT content_updated FROM nodes WHERE nid = ?", new String[] { String.valueOf(nid) });
		try
		{
			return cursor.moveToFirst() && cursor.getInt(0) == 1;
		}
		finally
		{
			cursor.close();
		}
	}
	
	public void updateContentUpdated(int nid, boolean updated)
	{
		ContentValues values = new ContentValues();
		values.put("content_updated", updated ? 1 : 0);
		mHelper.getWritableDatabase().update("nodes", values, "nid = ?", new String[] { String.valueOf(nid) });
	}
}
