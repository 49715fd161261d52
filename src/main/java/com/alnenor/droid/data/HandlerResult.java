package com.alnenor.droid.data;

/**
 * A result handed to a Handler, with the object that asked for it.
 */
public class HandlerResult
{
	public Object	caller;
	
	public Object	result;
	
	public static HandlerResult make(Object caller, Object result)
	{
		HandlerResult handlerResult = new HandlerResult();
		handlerResult.caller = caller;
		handlerResult.result = result;
		return handlerResult;
	}
}
