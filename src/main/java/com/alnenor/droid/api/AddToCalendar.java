/*
 * Opens the calendar app's new-event editor, prefilled with the node's title, start and end times
 * and address. Nothing is launched until start is called.
 */
package com.alnenor.droid.api;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;

import com.alnenor.droid.data.BarzDrupalNode;

/**
 * Adds a node to the calendar: the calendar app inserts the event that it is handed.
 */
public class AddToCalendar
{
	private final Activity			mActivity;
	
	private final BarzDrupalNode	mNode;
	
	public AddToCalendar(Activity activity, BarzDrupalNode node)
	{
		mActivity = activity;
		mNode = node;
	}
	
	public void start()
	{
		// The node's times are milliseconds since the epoch, the unit the CalendarContract begin
		// and end extras expect. A node without a start passes 0.
		mActivity.startActivity(new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
				.putExtra(CalendarContract.Events.TITLE, mNode.getTitle())
				.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, mNode.getStartDateTime())
				.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, mNode.getEndDateTime())
				.putExtra(CalendarContract.Events.EVENT_LOCATION, mNode.getAddress()));
	}
}
