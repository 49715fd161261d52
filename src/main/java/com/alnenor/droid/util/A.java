/*
 * Small helpers to find views, set one click listener on many views, and share text with an
 * optional image.
 */
package com.alnenor.droid.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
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
	
	/**
	 * Shares a title and text, with the bitmap as an image when there is one.
	 */
	public static void startSharingIntent(Activity activity, String title, String text, Bitmap bitmap)
	{
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, title)
				.putExtra(Intent.EXTRA_TEXT, text);
		// insertImage saves the bitmap in the shared image store and gives its URI string, or null
		// when that fails; with no bitmap it is skipped.
		String image = bitmap == null ? null
				: MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, title, text);
		if (image != null)
		{
			intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
		}
		activity.startActivity(intent);
	}
	
	public static class Views
	{
		public static class Text
		{
			public static TextView fromId(View view, int id)
			{
				// The cast fails if the view with that id is not a TextView.
				return (TextView) view.findViewById(id);
			}
		}
	}
}
