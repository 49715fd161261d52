package com.alnenor.droid.util;

import com.alnenor.droid.data.DataUtils;

import java.util.ArrayList;

/**
 * Java helpers.
 */
public class J
{
	public static <T> ArrayList<T> newArrayList()
	{
		return new ArrayList<T>();
	}
	
	/**
	 * The first value that is neither null nor empty, or "" when there is none.
	 */
	public static String firstNonEmpty(String... values)
	{
		for (String value : values)
		{
			if (DataUtils.isNotEmpty(value))
			{
				return value;
			}
		}
		return "";
	}
}
