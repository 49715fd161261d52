// Stand-in for Google Play services' maps API, whose map needs a device's Play services: keeps the markers, map
// type and camera that it is given, and has its MapView show them; it renders no map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	public int mapType = MAP_TYPE_NORMAL;
	public LatLng cameraTarget;
	public float cameraZoom = 2f;
	private final MapView mView;

	GoogleMap(MapView view) {
		mView = view;
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
		mView.invalidate();
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null)
			cameraTarget = update.target;
		if (update.zoom != null)
			cameraZoom = update.zoom;
		mView.invalidate();
	}
}
