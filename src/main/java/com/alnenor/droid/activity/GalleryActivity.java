/*
 * Shows images full screen. show packs the image list, start position and title into an intent,
 * and onCreate reads them back to build a Gallery over a GalleryAdapter, scrolled to that
 * position. The adapter's downloader is closed when the screen is destroyed.
 */
package com.alnenor.droid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Gallery;

import com.alnenor.droid.adapter.GalleryAdapter;
import com.alnenor.droid.data.BarzImage;
import com.alnenor.droid.data.DB;
import com.alnenor.droid.rest.RestStatic;

import java.util.ArrayList;
import java.util.List;

/**
 * Images full screen, from the one at the given position.
 */
public class GalleryActivity extends Activity {

	public static final String EXTRA_IMAGES = "EXTRA_IMAGES@com.alnenor.droid.data";
	public static final String EXTRA_POSITION = "EXTRA_POSITION@com.alnenor.droid.data";

	private GalleryAdapter mAdapter;

	public static void show(Activity activity, ArrayList<BarzImage> images, String name, String splashUrl,
			DB.StateType state, long id, RestStatic.BarzDataType type, int position) {
		// ArrayList is Serializable, which lets the image list travel as an intent extra.
		activity.startActivity(new Intent(activity, GalleryActivity.class).putExtra(EXTRA_IMAGES, images)
				.putExtra(EXTRA_POSITION, position).putExtra(Intent.EXTRA_TITLE, name));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
		mAdapter = new GalleryAdapter(this, (List<BarzImage>) getIntent().getSerializableExtra(EXTRA_IMAGES),
				DB.StateType.DUMP, null, 0);
		Gallery gallery = new Gallery(this);
		gallery.setAdapter(mAdapter);
		// Without a position extra, the gallery opens at the first image.
		gallery.setSelection(getIntent().getIntExtra(EXTRA_POSITION, 0));
		setContentView(gallery);
	}

	@Override
	protected void onDestroy() {
		// Closed before super.onDestroy so the adapter's downloader stops with the screen.
		mAdapter.close();
		super.onDestroy();
	}
}
