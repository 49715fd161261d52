// Stand-in for Google Play services' maps API, whose map needs a device's Play services.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap map);
}
