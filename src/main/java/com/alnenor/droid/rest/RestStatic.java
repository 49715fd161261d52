package com.alnenor.droid.rest;

public class RestStatic
{
	/**
	 * The types of the backend's nodes; ALL stands for every type.
	 */
	public static enum BarzDataType
	{
		EVENT, DEAL, GAME, TEAM, SPORT, CATEGORY, ALL
	}
}
