package com.alnenor.droid.activity;

import android.app.Activity;

import com.alnenor.droid.data.DB;
import com.alnenor.droid.rest.RestStatic;

/**
 * The app's picture bitmap full screen.
 */
public class ViewPicture extends Activity {

	public static void show(Activity activity, DB.StateType state, RestStatic.BarzDataType type, long id) {
	}
}
