/*
 * Wraps FlurryAgent. startSession and endSession bracket an activity's session, and newEvent
 * builds an Event whose parameters are collected with setParam and logged by fire.
 */
package com.alnenor.droid.api;

import android.app.Activity;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics: sessions and events, handed to Flurry's agent.
 */
public enum Flurry
{
	INSTANCE;
	
	public static enum FlurryEvent
	{
		barz_ui_transition
	}
	
	public static class Event
	{
		private final FlurryEvent			mEvent;
		
		private final Map<String, String>	mParams	= new HashMap<String, String>();
		
		private Event(FlurryEvent event)
		{
			mEvent = event;
		}
		
		public Event setParam(String key, String value)
		{
			mParams.put(key, value);
			return this;
		}
		
		public void fire()
		{
			// Logged under the enum constant's name, e.g. barz_ui_transition; setting a key twice
			// keeps the last value.
			FlurryAgent.logEvent(mEvent.name(), mParams);
		}
	}
	
	public Event newEvent(FlurryEvent event)
	{
		return new Event(event);
	}
	
	public void startSession(Activity activity)
	{
		FlurryAgent.onStartSession(activity);
	}
	
	public void endSession(Activity activity)
	{
		FlurryAgent.onEndSession(activity);
	}
}
