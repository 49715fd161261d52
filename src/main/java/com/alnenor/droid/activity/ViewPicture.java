/*
 * Shows full screen the bitmap that BarzApp holds as its POI picture. A caller must set it with
 * setPoiPictureBitmap before calling show, or the view stays empty.
 */
package com.alnenor.droid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.alnenor.droid.app.BarzApp;
import com.alnenor.droid.data.DB;
import com.alnenor.droid.rest.RestStatic;

/**
 * The app's picture bitmap full screen.
 */
public class ViewPicture extends Activity {

	public static void show(Activity activity, DB.StateType state, RestStatic.BarzDataType type, long id) {
		// The picture is not put in the intent; onCreate reads it from BarzApp.
		activity.startActivity(new Intent(activity, ViewPicture.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView picture = new ImageView(this);
		picture.setImageBitmap(BarzApp.INSTANCE.getPoiPictureBitmap());
		setContentView(picture);
	}
}
