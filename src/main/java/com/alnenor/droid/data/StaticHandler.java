package com.alnenor.droid.data;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler on the UI thread that hands each message's what and HandlerResult to onResult.
 */
public abstract class StaticHandler extends Handler
{
	public StaticHandler()
	{
		super(Looper.getMainLooper());
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		onResult(msg.what, (HandlerResult) msg.obj);
	}
	
	public abstract void onResult(int what, HandlerResult result);
}
