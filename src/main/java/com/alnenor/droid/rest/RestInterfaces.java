package com.alnenor.droid.rest;

import android.content.Context;
import android.os.Handler;

import com.alnenor.droid.data.HandlerResult;

public class RestInterfaces
{
	/**
	 * A screen that database and backend results may be handed to.
	 */
	public interface SQLCursorHandler
	{
		Handler getHandler();
		
		Context getContext();
		
		boolean canAcceptHandlerResult();
		
		HandlerResult buildHandlerResult(Object result);
	}
}
