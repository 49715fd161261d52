/*
 * Writes debug lines under one tag; null messages log as "null".
 */
package com.alnenor.droid.util;

import android.util.Log;

/**
 * The app's log.
 */
public class L
{
	public static void p(String message)
	{
		Log.d("TourGuide", String.valueOf(message));
	}
}
