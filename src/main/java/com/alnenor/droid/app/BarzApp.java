package com.alnenor.droid.app;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import com.alnenor.droid.data.BestOfDB;

/**
 * The application: opens the database, and carries the bitmaps handed between screens.
 */
public class BarzApp extends Application {

	public static BarzApp INSTANCE;

	private Bitmap mPoiPictureBitmap;
	private Bitmap mSharingBitmap;

	@Override
	public void onCreate() {
		super.onCreate();
		INSTANCE = this;
		BestOfDB.INSTANCE.init(this);
	}

	public void closeApp(Activity activity) {
	}

	public Bitmap getPoiPictureBitmap() {
		return mPoiPictureBitmap;
	}

	public void setPoiPictureBitmap(Bitmap bitmap) {
		mPoiPictureBitmap = bitmap;
	}

	public void setSharingBitmap(Bitmap bitmap) {
		mSharingBitmap = bitmap;
	}

	public Bitmap getSocialBitmap() {
		return mSharingBitmap;
	}
}
