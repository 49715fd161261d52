package com.alnenor.droid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;
import android.widget.LinearLayout;

public class GalleryPager extends LinearLayout {

	public GalleryPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGallery(Gallery gallery, int pages) {
	}
}
