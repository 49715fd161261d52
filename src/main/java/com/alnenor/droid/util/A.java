package com.alnenor.droid.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

/**
 * Android view helpers.
 */
public class A
{
	public static View fromId(Activity activity, int id)
	{
		return activity.findViewById(id);
	}
	
	public static View fromId(View view, int id)
	{
		return view.findViewById(id);
	}
	
	public static void setOnClickListeners(View.OnClickListener listener, View... views)
	{
		for (View view : views)
		{
			view.setOnClickListener(listener);
		}
	}
	
	public static void startSharingIntent(Activity activity, String title, String text, Bitmap bitmap)
	{
	}
	
	public static class Views
	{
		public static class Text
		{
			public static TextView fromId(View view, int id)
			{
				return (TextView) view.findViewById(id);
			}
		}
	}
}
