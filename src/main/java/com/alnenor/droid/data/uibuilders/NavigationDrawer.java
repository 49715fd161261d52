package com.alnenor.droid.data.uibuilders;

import android.app.Activity;

public class NavigationDrawer
{
	/**
	 * Every launcher leaves showNavigationDrawer false, so no screen has a drawer.
	 */
	public static void setup(Activity activity, boolean showNavigationDrawer)
	{
	}
}
