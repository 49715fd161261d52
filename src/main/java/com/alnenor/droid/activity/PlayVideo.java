package com.alnenor.droid.activity;

import android.app.Activity;

import com.alnenor.droid.data.DB;

public class PlayVideo {

	public static void playVideo(Activity activity, String url, DB.StateType state, String dir) {
	}
}
