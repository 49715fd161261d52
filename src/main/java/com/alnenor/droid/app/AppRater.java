/*
 * Keeps a use count in the private app_rater preferences and adds one on each onResume call. When
 * the count reaches USES_BEFORE_PROMPT, a dialog offers to open the app's store page; onPause
 * dismisses that dialog.
 */
package com.alnenor.droid.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.alnenor.droid.R;

/**
 * Counts a screen's uses and, at the USES_BEFORE_PROMPT-th, asks once to rate the app on its store
 * page.
 */
public enum AppRater
{
	INSTANCE;
	
	public static final int	USES_BEFORE_PROMPT	= 5;
	
	private AlertDialog		mPrompt;
	
	public void onResume(final Activity activity)
	{
		SharedPreferences prefs = activity.getSharedPreferences("app_rater", Context.MODE_PRIVATE);
		int uses = prefs.getInt("uses", 0) + 1;
		prefs.edit().putInt("uses", uses).apply();
		// The test is for equality, not "at least", so the prompt shows on the fifth use only and
		// later uses count on past 5.
		if (uses == USES_BEFORE_PROMPT)
		{
			mPrompt = new AlertDialog.Builder(activity).setMessage(R.string.rate_prompt)
					.setPositiveButton(R.string.rate, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
									+ activity.getPackageName())));
						}
					}).setNegativeButton(android.R.string.cancel, null).show();
		}
	}
	
	public void onPause(Activity activity)
	{
		if (mPrompt != null)
		{
			mPrompt.dismiss();
			mPrompt = null;
		}
	}
}
