/*
 * Builds the share choices for a node and carries out each one. Facebook and Twitter open their
 * web share pages in a viewer app, email opens a mail composer with the title and share text, and
 * following sets the node's flag in memory and in the database. The chooser only reports the
 * picked type; the caller decides which handler to run.
 */
package com.alnenor.droid.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.alnenor.droid.R;
import com.alnenor.droid.data.BarzDrupalNode;
import com.alnenor.droid.data.BestOfDB;
import com.alnenor.droid.data.DB;
import com.alnenor.droid.data.menus.BarzMenuBuilder;
import com.alnenor.droid.data.menus.BarzMenuBuilder.BarzMenuType;
import com.alnenor.droid.util.J;

/**
 * Sharing a node: the list of choices, the Facebook and Twitter web share pages, email, and the
 * follow flag.
 */
public enum Social
{
	INSTANCE;
	
	public interface onSharingOptionSelected
	{
		void onShareItemSelected(BarzMenuBuilder.BarzMenuType selected);
	}
	
	/**
	 * Lists the choices, the last one Follow or Unfollow by the following flag, and hands the
	 * chosen one to the listener.
	 */
	public void showShareOptions(Activity activity, BarzDrupalNode node, DB.StateType state, boolean following,
			final onSharingOptionSelected listener)
	{
		// types and labels must keep the same length and order, because the tapped row's index
		// picks from types.
		final BarzMenuType[] types = { BarzMenuType.Facebook, BarzMenuType.Twitter, BarzMenuType.Email,
				BarzMenuType.AddToCalendar, BarzMenuType.Share, following ? BarzMenuType.Unfollow : BarzMenuType.Follow };
		int[] labels = { R.string.facebook, R.string.twitter, R.string.email, R.string.add_to_calendar, R.string.share,
				following ? R.string.unfollow : R.string.follow };
		String[] items = new String[labels.length];
		for (int i = 0; i < labels.length; i++)
		{
			items[i] = activity.getString(labels[i]);
		}
		new AlertDialog.Builder(activity).setTitle(R.string.share).setItems(items, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// which is the row index, so row 5 gives Follow or Unfollow.
				listener.onShareItemSelected(types[which]);
			}
		}).show();
	}
	
	public void handleFacebookSharing(Activity activity, BarzDrupalNode node, DB.StateType state)
	{
		// The shared link is the details URL, else the Facebook URL, else an empty string.
		view(activity, Uri.parse("https://www.facebook.com/sharer/sharer.php").buildUpon()
				.appendQueryParameter("u", J.firstNonEmpty(node.getDetailsUrl(), node.getFacebookUrl())).build());
	}
	
	public void handleTwitterSharing(Activity activity, BarzDrupalNode node, DB.StateType state)
	{
		// appendQueryParameter encodes each value, so spaces or ampersands in the share text stay
		// inside the text parameter.
		view(activity, Uri.parse("https://twitter.com/intent/tweet").buildUpon()
				.appendQueryParameter("text", node.getShareText()).appendQueryParameter("url", node.getDetailsUrl())
				.appendQueryParameter("via", node.getTwitterName()).build());
	}
	
	private static void view(Activity activity, Uri page)
	{
		activity.startActivity(new Intent(Intent.ACTION_VIEW, page));
	}
	
	public void handleEmailSharing(Activity activity, BarzDrupalNode node, DB.StateType state)
	{
		// A bare mailto: with no address leaves the recipients to the user; only apps that handle
		// mailto links are offered.
		activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
				.putExtra(Intent.EXTRA_SUBJECT, node.getTitle()).putExtra(Intent.EXTRA_TEXT, node.getShareText()));
	}
	
	/**
	 * Stores the flag, which the node's later reads from the database give back.
	 */
	public void handleFollow(Activity activity, BarzDrupalNode node, boolean following)
	{
		// The in-memory node changes along with the stored flag, so the open screen sees it
		// without reloading.
		node.following = following;
		BestOfDB.INSTANCE.setFollowing(node.getNid(), following);
	}
}
