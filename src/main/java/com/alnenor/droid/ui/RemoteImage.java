/*
 * Shows a bitmap for a path in an ImageView and fades it in when it arrives. setBitmapUrl records
 * the wanted path in mUrl and, on a memory cache hit, shows the cached bitmap at once; on a
 * changed path it clears the image instead. onBitmap accepts an ImageResult for mUrl while mIsSet
 * is false and passes the bitmap to this view's handler through HandlerMessenger, whose callback
 * runs onResult to swap it in. destroy resets mUrl and drops queued results, and keepRatio makes
 * onMeasure follow the drawable's aspect ratio.
 */
package com.alnenor.droid.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.alnenor.droid.app.BitmapManager;
import com.alnenor.droid.data.DB;
import com.alnenor.droid.data.DataUtils;
import com.alnenor.droid.data.HandlerMessenger;
import com.alnenor.droid.data.HandlerResult;
import com.alnenor.droid.data.ImageResult;
import com.alnenor.droid.data.StaticHandler;

public class RemoteImage extends ImageView implements BitmapManager.ImageResultListener {
	
	/**
	 * When true, onResult makes the view visible and fades the new bitmap in; when false it sets
	 * the bitmap directly and leaves visibility alone.
	 */
	private boolean setVisibleWhenDownloaded = true;
	/**
	 * True once a bitmap for mUrl is shown, which makes onBitmap ignore further results; a new
	 * path in setBitmapUrl clears it.
	 */
	private boolean mIsSet;
	private String mUrl;
	
	private boolean keepRatio = false;
	
	public interface OnBitmapChangedListener {
		public void onBitmapChanged(Bitmap bitmap);
	}

	
	public void setKeepRatio(boolean b) {
		keepRatio = b;
	}
	
	private OnBitmapChangedListener mListener;
	
	public void setOnBitmapChangedListener(OnBitmapChangedListener listener) {
		mListener = listener;
	}

	private void notifyListener(Bitmap bmp) {
		if(mListener != null) {
			mListener.onBitmapChanged(bmp);
		}
	}
	
	public RemoteImage(Context context) {
		super(context);
		init();
	}
	
	public RemoteImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public RemoteImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(!keepRatio) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
        Drawable d = getDrawable();

        // Example: exact height 300 with a 400x200 drawable gives width ceil(300*400/200) = 600;
        // otherwise the width spec size is used whatever its mode, so 300 wide gives height 150.
        if (d != null) {
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);

            int width;
            int height;

            // Derive the free dimension from the drawable's aspect ratio
            if (heightMode == MeasureSpec.EXACTLY) {
                height = MeasureSpec.getSize(heightMeasureSpec);
                width = (int) Math.ceil((float) height * d.getIntrinsicWidth() / d.getIntrinsicHeight());
            } else {
                width = MeasureSpec.getSize(widthMeasureSpec);
                height = (int) Math.ceil((float) width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
            }
            setMeasuredDimension(width, height);
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
	
	public void setVisibleWhenDownloaded(boolean b) {
		setVisibleWhenDownloaded = b;
	}
	
	private void init() {
	}
	
	/**
	 * One for each instance, so that destroy and a new URL drop only this view's queued results;
	 * it reaches the view through result.caller.
	 */
	private StaticHandler handler = new StaticHandler() {
		@Override
		public void onResult(int what, final HandlerResult result) {
			if (result != null && result.caller != null) {
				RemoteImage caller = (RemoteImage) result.caller;
				caller.onResult(what, result.result);
			}
		}
	};
	
	private void onResult(int what, final Object result) {
        // Code 1000 clears the image; any other code, such as the 8007 sent by onBitmap, treats
        // result as a Bitmap.
        if(what == 1000) {
            setImageBitmap(null);
        }  else {
            AlphaAnimation alpha1 = new AlphaAnimation(1F, 0.3F);
            alpha1.setDuration(200);

            alpha1.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The swap waits for the 200 ms fade to 0.3 alpha to end, so the old image
                    // dims first and the new one returns to full alpha over 400 ms.
                    setImageBitmap((Bitmap) result);
                    AlphaAnimation alpha2 = new AlphaAnimation(0.3F, 1F);
                    alpha2.setDuration(400);
                    startAnimation(alpha2);
                }
            });

            // Set before the fade ends, so the listener gets the new bitmap while the old one is
            // still on screen.
            mIsSet = true;
            notifyListener((Bitmap) result);

            if(setVisibleWhenDownloaded) {
                setVisibility(View.VISIBLE);
                startAnimation(alpha1);
            }
            else {
                setImageBitmap((Bitmap) result);
            }
        }
	}
	
	public void setBitmapUrl(DB.StateType state, String path) {
		if(mUrl != null && DataUtils.notEmpty(path)) {
			// Cache keys are the decimal hash code of the path, e.g. "a" gives "97"; this lookup
			// is skipped while mUrl is still null.
			String cache_key = String.valueOf(path.hashCode()); 
			Bitmap cache = BitmapManager.INSTANCE.getFromMemoryCache(cache_key);
			if(cache != null) {
				handler.removeCallbacksAndMessages(null);
				mUrl = path;
				setImageBitmap(cache);
				notifyListener(cache);
				setVisibility(View.VISIBLE);
				mIsSet = true;
				
				return;
			}
		}
		
		
		// Paths compare ignoring case; an equal path changes nothing, keeping the shown image and
		// mIsSet.
		if(mUrl == null)
			mUrl = path;
		else if(!mUrl.equalsIgnoreCase(path)) {
			handler.removeCallbacksAndMessages(null);
			mUrl = path;
			mIsSet = false;
			setImageBitmap(null);
			notifyListener(null);
		}
	}
	
	public void onBitmap(ImageResult result) {
		if(DataUtils.notEmpty(mUrl) && result != null && result.hasUrl() && result.isFor(mUrl)) {
			if(!mIsSet) {
				HandlerMessenger.make(getContext(), this, handler).sendResult(result.bitmap, 8007);
			}
		}
	}
	
	public void destroy() {
		// With mUrl null, the next setBitmapUrl call skips the cache and just records its path.
		mUrl = null;
		clearAnimation();
		handler.removeCallbacksAndMessages(null);
	}
}
