package com.alnenor.droid.service;

import android.content.Context;

public enum ServiceHelper
{
	INSTANCE;
	
	public void startTriggering(Context context)
	{
	}
	
	public void stopTriggering(Context context)
	{
	}
}
