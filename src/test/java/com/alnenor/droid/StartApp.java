/*
 * Opens the game screen for a look at it by hand. It points the settings at the backend named by
 * the "backend" system property and pulls nodes from it. It then opens the screen with an intent
 * built from the "link" and "nid" properties and prints the text of each shown, non-empty text
 * view. Last, it saves a drawing of the window as a PNG.
 */
package com.alnenor.droid;

import static java.lang.System.getProperty;
import static java.lang.System.out;

import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.view.*;
import android.widget.TextView;

import com.alnenor.droid.activity.*;
import com.alnenor.droid.api.BarzWorker;
import com.alnenor.droid.data.BarzSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Not a test: the README's start command runs it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		BarzSettings.INSTANCE.setBackendUrl(getProperty("backend"));
		// The update returns before the screen is built, and the printed count is whatever
		// updateNodesFromWeb returns.
		out.println(BarzWorker.INSTANCE.updateNodesFromWeb() + " nodes new or changed");
		// Without a "link" property the intent carries no data URI.
		Intent intent = new Intent(Intent.ACTION_VIEW, getProperty("link") == null ? null : Uri.parse(getProperty("link")));
		if (getProperty("nid") != null)
			intent.putExtra("EXTRA_LAUNCHER@com.alnenor.droid.data", ViewNodeDetails.Launcher.fromNid(Integer.getInteger("nid")));
		ViewNodeDetailsGame game = ViewNodeDetailsGameTest.open(intent);
		View root = game.getWindow().getDecorView();
		if (game.isFinishing())
			out.println("The screen finished.");
		else
			print(root);
		// The drawing happens whether or not the screen finished, at the decor view's laid-out
		// size.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The file goes to the "png" property's path or to target/screen.png; PNG is lossless, so
		// the quality 100 has no effect.
		try (FileOutputStream png = new FileOutputStream(getProperty("png", "target/screen.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
	}

	/**
	 * Walks the tree depth first, each parent before its children; the loop's instanceof check
	 * keeps it from running for leaf views.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0)
			out.println(((TextView) view).getText());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			print(((ViewGroup) view).getChildAt(i));
	}
}
