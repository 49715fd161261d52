package com.alnenor.droid.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alnenor.droid.data.BarzImage;
import com.alnenor.droid.data.DB;
import com.alnenor.droid.rest.RestStatic;

import java.util.List;

public class GalleryAdapter extends BaseAdapter
{
	private List<BarzImage>	mImages;
	
	public GalleryAdapter(Activity activity, List<BarzImage> images, DB.StateType state,
			RestStatic.BarzDataType type, long id)
	{
		mImages = images;
	}
	
	@Override
	public int getCount()
	{
		return mImages.size();
	}
	
	@Override
	public BarzImage getItem(int position)
	{
		return mImages.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return null;
	}
	
	public Bitmap getBitmap(View view)
	{
		return null;
	}
	
	public Bitmap getCachedBitmap()
	{
		return null;
	}
	
	public void onResume()
	{
	}
	
	public void onPause()
	{
	}
	
	public void close()
	{
	}
}
