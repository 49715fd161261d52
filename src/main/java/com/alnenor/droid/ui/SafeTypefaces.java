package com.alnenor.droid.ui;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typeface of the score summary.
 */
public class SafeTypefaces {

	public static Typeface get(Context context) {
		return Typeface.DEFAULT;
	}
}
