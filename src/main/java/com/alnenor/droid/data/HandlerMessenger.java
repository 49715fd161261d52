package com.alnenor.droid.data;

import android.content.Context;
import android.os.Message;

/**
 * Sends a result for a caller to a StaticHandler, from any thread.
 */
public class HandlerMessenger
{
	private Object			mCaller;
	
	private StaticHandler	mHandler;
	
	public static HandlerMessenger make(Context context, Object caller, StaticHandler handler)
	{
		HandlerMessenger messenger = new HandlerMessenger();
		messenger.mCaller = caller;
		messenger.mHandler = handler;
		return messenger;
	}
	
	public void sendResult(Object result, int what)
	{
		Message.obtain(mHandler, what, HandlerResult.make(mCaller, result)).sendToTarget();
	}
}
