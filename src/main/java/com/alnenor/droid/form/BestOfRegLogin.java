package com.alnenor.droid.form;

import android.app.Activity;

public class BestOfRegLogin
{
	public static void displayForm(Activity activity, boolean register, boolean fromVote)
	{
	}
}
