package com.alnenor.droid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnenor.droid.data.BarzDrupalNode;
import com.alnenor.droid.data.BestOfDB;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: nodes in the local database, and waiting for work handed to other threads.
 */
public class Fixtures {
	public static final long HOUR = 3600000;

	/**
	 * Saves a node written as lenient JSON ({nid: 1, title: 'A'}) in the local database.
	 */
	public static BarzDrupalNode save(String json) throws Exception {
		BarzDrupalNode node = BarzDrupalNode.fromJson(json);
		BestOfDB.INSTANCE.saveNode(node);
		return node;
	}

	/**
	 * Runs the UI thread's queue until done holds, for at most ten seconds.
	 */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * The texts of a row's cells.
	 */
	public static List<String> texts(View row) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++)
			texts.add(((TextView) ((ViewGroup) row).getChildAt(i)).getText().toString());
		return texts;
	}
}
