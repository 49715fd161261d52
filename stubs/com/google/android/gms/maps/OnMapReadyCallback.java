// Stand-in for Google Play services' maps API, which no registry serves.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap map);
}
