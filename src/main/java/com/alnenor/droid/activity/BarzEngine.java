package com.alnenor.droid.activity;

import android.app.Activity;

import com.alnenor.droid.data.BarzDrupalNode;
import com.alnenor.droid.data.DB;

/**
 * The actions that a node's details lead to.
 */
public class BarzEngine {

	public static void sendEmail(Activity activity, BarzDrupalNode node) {
	}

	public static void viewURL(Activity activity, BarzDrupalNode node) {
	}

	public static void callNumber(Activity activity, BarzDrupalNode node) {
	}

	public static void navigate(Activity activity, BarzDrupalNode node, DB.StateType state, String page) {
	}
}
