/*
 * Turns a node's contact and place fields into implicit intents for mail, a web page, the dialer
 * and a map. Each intent is handed by start to whatever app the system picks.
 */
package com.alnenor.droid.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alnenor.droid.data.BarzDrupalNode;
import com.alnenor.droid.data.DB;

/**
 * The actions that a node's details lead to.
 */
public class BarzEngine {

	public static void sendEmail(Activity activity, BarzDrupalNode node) {
		start(activity, Intent.ACTION_SENDTO, Uri.fromParts("mailto", node.getEmail(), null));
	}

	public static void viewURL(Activity activity, BarzDrupalNode node) {
		start(activity, Intent.ACTION_VIEW, Uri.parse(node.getDetailsUrl()));
	}

	public static void callNumber(Activity activity, BarzDrupalNode node) {
		start(activity, Intent.ACTION_DIAL, Uri.fromParts("tel", node.getPhoneNumber(), null));
	}

	/**
	 * A map of the node's coordinates, marked with its address.
	 */
	public static void navigate(Activity activity, BarzDrupalNode node, DB.StateType state, String page) {
		// For lat 45.5, lon -73.6 and address "North Arena", the URI is
		// geo:45.5,-73.6?q=45.5,-73.6(North%20Arena), so the map centres on the point and labels
		// it with the address.
		String place = node.getLat() + "," + node.getLon();
		start(activity, Intent.ACTION_VIEW, Uri.parse("geo:" + place + "?q=" + place + "(" + Uri.encode(node.getAddress()) + ")"));
	}

	private static void start(Activity activity, String action, Uri uri) {
		// Throws ActivityNotFoundException when no installed app handles the action and URI.
		activity.startActivity(new Intent(action, uri));
	}
}
