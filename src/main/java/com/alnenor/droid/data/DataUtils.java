package com.alnenor.droid.data;

import android.view.View;
import android.widget.TextView;

import com.alnenor.droid.rest.RestStatic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataUtils
{
	public static boolean isEmpty(String value)
	{
		return value == null || value.length() == 0;
	}
	
	public static boolean isNotEmpty(String value)
	{
		return !isEmpty(value);
	}
	
	public static boolean notEmpty(String value)
	{
		return !isEmpty(value);
	}
	
	/**
	 * The initials of a title of several words, or the first three letters of a one-word title,
	 * upper case: "North Harbor Hawks" gives "NHH", "Owls" gives "OWL".
	 */
	public static String generateAcronym(String title)
	{
		if (isEmpty(title) || title.trim().length() == 0)
		{
			return "";
		}
		String[] words = title.trim().split("\\s+");
		if (words.length == 1)
		{
			return words[0].substring(0, Math.min(3, words[0].length())).toUpperCase(Locale.getDefault());
		}
		StringBuilder acronym = new StringBuilder();
		for (String word : words)
		{
			acronym.append(word.charAt(0));
		}
		return acronym.toString().toUpperCase(Locale.getDefault());
	}
	
	/**
	 * 1 gives "1st", 2 "2nd", 3 "3rd", 4 "4th", 11 to 13 "11th" to "13th", 22 "22nd".
	 */
	public static String ordinal(int number)
	{
		String[] suffixes = { "th", "st", "nd", "rd" };
		int tens = number % 100;
		int units = number % 10;
		String suffix = (tens >= 11 && tens <= 13) || units > 3 ? "th" : suffixes[units];
		return number + suffix;
	}
	
	/**
	 * A start time in milliseconds as a long local date and time, or "" for none.
	 */
	public static String formatDateLongForGame(long startMs)
	{
		if (startMs <= 0)
		{
			return "";
		}
		return new SimpleDateFormat("EEEE, MMMM d, yyyy h:mm a", Locale.getDefault()).format(new Date(startMs));
	}
	
	public static void setUppercase(View view)
	{
		if (view instanceof TextView)
		{
			((TextView) view).setAllCaps(true);
		}
	}
	
	/**
	 * The folder that a data type's files go in: GAME gives "game".
	 */
	public static String directoryFromDataType(RestStatic.BarzDataType type)
	{
		return type.name().toLowerCase(Locale.ENGLISH);
	}
}
