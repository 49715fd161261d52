package com.alnenor.droid.social;

import android.app.Activity;

import com.alnenor.droid.data.BarzDrupalNode;
import com.alnenor.droid.data.DB;
import com.alnenor.droid.data.menus.BarzMenuBuilder;

public enum Social
{
	INSTANCE;
	
	public interface onSharingOptionSelected
	{
		void onShareItemSelected(BarzMenuBuilder.BarzMenuType selected);
	}
	
	public void showShareOptions(Activity activity, BarzDrupalNode node, DB.StateType state, boolean following,
			onSharingOptionSelected listener)
	{
	}
	
	public void handleFacebookSharing(Activity activity, BarzDrupalNode node, DB.StateType state)
	{
	}
	
	public void handleTwitterSharing(Activity activity, BarzDrupalNode node, DB.StateType state)
	{
	}
	
	public void handleEmailSharing(Activity activity, BarzDrupalNode node, DB.StateType state)
	{
	}
	
	public void handleFollow(Activity activity, BarzDrupalNode node, boolean following)
	{
	}
}
