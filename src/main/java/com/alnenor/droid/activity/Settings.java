package com.alnenor.droid.activity;

import android.app.Activity;

/**
 * The app's settings.
 */
public class Settings extends Activity {
}
