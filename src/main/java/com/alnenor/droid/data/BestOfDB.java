package com.alnenor.droid.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alnenor.droid.rest.GetItemInfo;
import com.alnenor.droid.rest.RestStatic;
import com.alnenor.droid.util.J;
import com.alnenor.droid.util.L;

import org.json.JSONException;

import java.util.List;

/**
 * The local database: each node's JSON by nid, with a flag for content that changed since it was
 * last shown, and the user's follow choices.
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
				// the user's follow choices, apart from the nodes' JSON that the sync compares and replaces
				db.execSQL("CREATE TABLE follows (nid INTEGER PRIMARY KEY, following INTEGER NOT NULL)");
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
			if (json == null)
			{
				return null;
			}
			BarzDrupalNode node = BarzDrupalNode.fromJson(json);
			Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT following FROM follows WHERE nid = ?",
					new String[] { String.valueOf(nid) });
			if (cursor.moveToFirst())
			{
				node.following = cursor.getInt(0) == 1;
			}
			cursor.close();
			return node;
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
	 * The nodes whose parents hold the container, of the given type (ALL: of every type). The SQL
	 * keeps the JSON that holds the container's nid anywhere; the parents are then checked.
	 */
	public List<BarzDrupalNode> getNodesInContainer(long containerId, RestStatic.BarzDataType type)
	{
		List<BarzDrupalNode> nodes = J.newArrayList();
		Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT nid FROM nodes WHERE json LIKE ?",
				new String[] { "%" + containerId + "%" });
		try
		{
			while (cursor.moveToNext())
			{
				BarzDrupalNode node = getNode(cursor.getLong(0));
				if (node.getParents().contains(containerId)
						&& (type == RestStatic.BarzDataType.ALL || type == node.getType()))
				{
					nodes.add(node);
				}
			}
		}
		finally
		{
			cursor.close();
		}
		return nodes;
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
	
	public void setFollowing(int nid, boolean following)
	{
		ContentValues values = new ContentValues();
		values.put("nid", nid);
		values.put("following", following ? 1 : 0);
		mHelper.getWritableDatabase().insertWithOnConflict("follows", null, values, SQLiteDatabase.CONFLICT_REPLACE);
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
