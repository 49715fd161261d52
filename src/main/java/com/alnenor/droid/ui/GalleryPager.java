/*
 * Draws a row of dots for a gallery and keeps the dot at the gallery's selected position marked,
 * by listening to the gallery's selection.
 */
package com.alnenor.droid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnenor.droid.R;

/**
 * One dot a page of a gallery; the dot of the gallery's selected item is selected.
 */
public class GalleryPager extends LinearLayout implements AdapterView.OnItemSelectedListener {

	public GalleryPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGallery(Gallery gallery, int pages) {
		removeAllViews();
		// Four density-independent pixels in pixels, so 8 at density 2.
		int pad = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < pages; i++) {
			ImageView dot = new ImageView(getContext());
			dot.setImageResource(R.drawable.pager_dot);
			dot.setPadding(pad, pad, pad, pad);
			addView(dot);
		}
		gallery.setOnItemSelectedListener(this);
		// Marks the dot of the current selection now, without waiting for a selection change.
		onItemSelected(gallery, null, gallery.getSelectedItemPosition(), 0);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		for (int i = 0; i < getChildCount(); i++) {
			// A position past the last dot, as when the gallery has more items than pages, leaves
			// every dot unselected.
			getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
