package com.alnenor.droid.data;

public class BarzDataUtils
{
	/**
	 * A game's scores may still change once it has started and until it has a winner.
	 */
	public static boolean shouldRefreshGameData(BarzDrupalNode node)
	{
		return !node.isFuture() && DataUtils.isEmpty(node.getWinner());
	}
}
