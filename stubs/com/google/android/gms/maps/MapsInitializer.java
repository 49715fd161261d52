// Stand-in for Google Play services' maps API, whose map needs a device's Play services: nothing to initialize.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
	public static int initialize(Context context) {
		return 0;
	}
}
