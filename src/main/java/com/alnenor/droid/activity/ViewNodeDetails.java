package com.alnenor.droid.activity;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

/**
 * The details screen of a node; the node comes in a Launcher.
 */
public class ViewNodeDetails extends Activity {

	/**
	 * What a details screen opens, carried in its intent under EXTRA_LAUNCHER.
	 */
	public static class Launcher implements Serializable {
		public long nodeId = -1L;
		public boolean showNavigationDrawer;

		public static Launcher prepare() {
			return new Launcher();
		}

		public static Launcher fromNid(int nid) {
			return prepare().setNodeId(nid);
		}

		public Launcher setNodeId(long id) {
			nodeId = id;
			return this;
		}

		public void launch(Activity activity, Class<? extends Activity> screen) {
			Intent intent = new Intent(activity, screen);
			intent.putExtra("EXTRA_LAUNCHER@com.alnenor.droid.data", this);
			activity.startActivity(intent);
		}
	}
}
