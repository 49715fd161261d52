// Stand-in for Google Play services' maps API, which no registry serves: nothing to initialize.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
	public static int initialize(Context context) {
		return 0;
	}
}
