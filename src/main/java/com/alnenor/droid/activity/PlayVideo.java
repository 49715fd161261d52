package com.alnenor.droid.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alnenor.droid.data.DB;

/**
 * Plays a video in the video player that the system chooses.
 */
public class PlayVideo {

	public static void playVideo(Activity activity, String url, DB.StateType state, String dir) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*"));
	}
}
