package com.alnenor.droid.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.alnenor.droid.R;

/**
 * The app's settings: the backend's address (BarzSettings.KEY_BACKEND_URL), which the sync and
 * the refresh use.
 */
public class Settings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
