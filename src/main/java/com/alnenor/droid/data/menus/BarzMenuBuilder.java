/*
 * Names the actions that a node's share menu can offer.
 */
package com.alnenor.droid.data.menus;

public class BarzMenuBuilder
{
	public static enum BarzMenuType
	{
		Facebook, Twitter, Email, AddToCalendar, Share, Follow, Unfollow
	}
}
