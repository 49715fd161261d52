/*
 * Application object that publishes itself as INSTANCE and opens the database before any screen
 * runs. It records each activity from creation to destruction, so closeApp can finish all of them.
 * It also holds two bitmaps that screens set and read to hand images across without putting them
 * in intents.
 */
package com.alnenor.droid.app;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.alnenor.droid.data.BestOfDB;
import com.alnenor.droid.service.ServiceHelper;
import com.alnenor.droid.util.J;

import java.util.List;

/**
 * The application: opens the database, keeps track of the open activities, and carries the
 * bitmaps handed between screens.
 */
public class BarzApp extends Application {

	public static BarzApp INSTANCE;

	private Bitmap mPoiPictureBitmap;
	private Bitmap mSharingBitmap;
	private final List<Activity> mActivities = J.newArrayList();

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so code that reads BarzApp.INSTANCE, such as BarzSettings, finds it.
		INSTANCE = this;
		// Opening the database here lets every later BestOfDB call rely on init having run.
		BestOfDB.INSTANCE.init(this);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				mActivities.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				mActivities.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/**
	 * Ends the app: finishes its open activities and stops the update triggering.
	 */
	public void closeApp(Activity activity) {
		// finish only requests destruction; each activity leaves the list later, through
		// onActivityDestroyed.
		for (Activity open : mActivities) {
			open.finish();
		}
		ServiceHelper.INSTANCE.stopTriggering(activity);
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
