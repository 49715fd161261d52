package com.alnenor.droid.app;

import android.app.Activity;

public class DialogManager
{
	public static void hideDialogs(Activity activity)
	{
	}
	
	public static boolean isDisplayingDialog(Activity activity)
	{
		return false;
	}
	
	public static void showSimpleOkCancelDialog(Activity activity, String ok, String message, String cancel,
			String title, Runnable onOk, Runnable onCancel)
	{
	}
}
