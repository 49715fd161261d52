// Stand-in for Google Play services' MapView, whose map needs a device's Play services: a plain placeholder that
// paints a background, each marker as a dot placed around the camera's target, and its title.
// No map tiles are fetched or rendered.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapView extends FrameLayout {
	private final GoogleMap mMap = new GoogleMap(this);
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(0xDC, 0xE8, 0xD4));
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onLowMemory() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}

	public void getMapAsync(final OnMapReadyCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(mMap);
			}
		});
	}

	public GoogleMap getMap() {
		return mMap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		LatLng center = mMap.cameraTarget;
		// pixels a degree, as a 256 pixel world map at this zoom
		double scale = 256 * Math.pow(2, mMap.cameraZoom) / 360;
		mPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
		for (MarkerOptions marker : mMap.markers) {
			LatLng p = marker.getPosition();
			float x = getWidth() / 2f, y = getHeight() / 2f;
			if (center != null) {
				x += (float) ((p.longitude - center.longitude) * scale);
				y -= (float) ((p.latitude - center.latitude) * scale);
			}
			mPaint.setColor(Color.rgb(0xC6, 0x28, 0x28));
			canvas.drawCircle(x, y, 6 * getResources().getDisplayMetrics().density, mPaint);
			if (marker.getTitle() != null) {
				mPaint.setColor(Color.BLACK);
				canvas.drawText(marker.getTitle(), x + 10 * getResources().getDisplayMetrics().density, y, mPaint);
			}
		}
	}
}
