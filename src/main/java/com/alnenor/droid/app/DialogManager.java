/*
 * Tracks dialogs per activity. show displays a built dialog and appends it to that activity's
 * list, and isDisplayingDialog prunes dialogs that are no longer showing before checking the list.
 * hideDialogs dismisses the whole list and forgets it.
 */
package com.alnenor.droid.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.alnenor.droid.util.J;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows the app's dialogs and keeps those of each activity, to tell whether one is open and to hide them.
 */
public class DialogManager
{
	/**
	 * Weak keys let an activity that is no longer referenced be dropped along with its list.
	 */
	private static final Map<Activity, List<Dialog>>	sDialogs	= new WeakHashMap<Activity, List<Dialog>>();
	
	public static void hideDialogs(Activity activity)
	{
		List<Dialog> dialogs = sDialogs.remove(activity);
		if (dialogs != null)
		{
			for (Dialog dialog : dialogs)
			{
				dialog.dismiss();
			}
		}
	}
	
	public static boolean isDisplayingDialog(Activity activity)
	{
		List<Dialog> dialogs = sDialogs.get(activity);
		if (dialogs == null)
		{
			return false;
		}
		// Dialogs closed by their buttons or by back stay in the list until this prune removes
		// them.
		dialogs.removeIf(dialog -> !dialog.isShowing());
		return !dialogs.isEmpty();
	}
	
	/**
	 * Shows the dialog built and keeps it with the activity's dialogs.
	 */
	public static AlertDialog show(Activity activity, AlertDialog.Builder builder)
	{
		AlertDialog dialog = builder.show();
		sDialogs.computeIfAbsent(activity, key -> J.newArrayList()).add(dialog);
		return dialog;
	}
	
	public static void showSimpleOkCancelDialog(Activity activity, String ok, String message, String cancel,
			String title, Runnable onOk, Runnable onCancel)
	{
		show(activity, new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(ok, run(onOk)).setNegativeButton(cancel, run(onCancel)));
	}
	
	private static DialogInterface.OnClickListener run(final Runnable action)
	{
		return (dialog, which) -> {
			// With a null action, the button only closes the dialog.
			if (action != null)
			{
				action.run();
			}
		};
	}
}
