/*
 * Keeps one repeating update loop on the main looper: each run starts a background job that
 * updates the nodes and logs the count or the error, then posts itself again five minutes later.
 */
package com.alnenor.droid.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alnenor.droid.api.BarzWorker;
import com.alnenor.droid.util.L;

import io.belvek.android.os.AsyncNoArgument;

/**
 * Runs the app's update (BarzWorker.updateNodesFromWeb) off the UI thread at once, then every few
 * minutes until stopped.
 */
public enum ServiceHelper
{
	INSTANCE;
	
	/**
	 * Five minutes: 5 * 60 * 1000 = 300000 ms.
	 */
	private static final long	PERIOD_MS	= 5 * 60 * 1000;
	
	private final Handler		mHandler	= new Handler(Looper.getMainLooper());
	
	private final Runnable		mUpdate		= this::update;
	
	public void startTriggering(Context context)
	{
		// Clearing a pending run first keeps repeated starts from stacking two loops.
		stopTriggering(context);
		update();
	}
	
	public void stopTriggering(Context context)
	{
		mHandler.removeCallbacks(mUpdate);
	}
	
	private void update()
	{
		new AsyncNoArgument<Void>()
		{
			@Override
			public Void work()
			{
				try
				{
					L.p("Update: " + BarzWorker.INSTANCE.updateNodesFromWeb() + " nodes new or changed");
				}
				catch (Exception e)
				{
					L.p("Update failed: " + e);
				}
				return null;
			}
		}.execute();
		// The next run is timed from this launch, not from the end of the job.
		mHandler.postDelayed(mUpdate, PERIOD_MS);
	}
}
