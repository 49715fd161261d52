package com.alnenor.droid.activity;

import android.app.Activity;

import com.alnenor.droid.data.BarzImage;
import com.alnenor.droid.data.DB;
import com.alnenor.droid.rest.RestStatic;

import java.util.ArrayList;

/**
 * Images full screen.
 */
public class GalleryActivity extends Activity {

	public static void show(Activity activity, ArrayList<BarzImage> images, String name, String splashUrl,
			DB.StateType state, long id, RestStatic.BarzDataType type, int position) {
	}
}
