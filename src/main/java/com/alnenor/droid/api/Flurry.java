package com.alnenor.droid.api;

import android.app.Activity;

public enum Flurry
{
	INSTANCE;
	
	public static enum FlurryEvent
	{
		barz_ui_transition
	}
	
	public static class Event
	{
		public Event setParam(String key, String value)
		{
			return this;
		}
		
		public void fire()
		{
		}
	}
	
	public Event newEvent(FlurryEvent event)
	{
		return new Event();
	}
	
	public void startSession(Activity activity)
	{
	}
	
	public void endSession(Activity activity)
	{
	}
}
