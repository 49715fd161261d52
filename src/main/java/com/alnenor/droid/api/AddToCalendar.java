package com.alnenor.droid.api;

import android.app.Activity;

import com.alnenor.droid.data.BarzDrupalNode;

public class AddToCalendar
{
	public AddToCalendar(Activity activity, BarzDrupalNode node)
	{
	}
	
	public void start()
	{
	}
}
