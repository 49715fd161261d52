/*
 * Shows one node's details. The Launcher's node id, carried as a Serializable extra, is looked up
 * in BestOfDB, and the screen fills in the title and the HTML body. When the node has images, it
 * also shows the first one. While the screen lives, its image view listens to BitmapManager for
 * downloaded images.
 */
package com.alnenor.droid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.alnenor.droid.R;
import com.alnenor.droid.app.BitmapManager;
import com.alnenor.droid.data.BarzDrupalNode;
import com.alnenor.droid.data.BestOfDB;
import com.alnenor.droid.data.DB;
import com.alnenor.droid.data.DataUtils;
import com.alnenor.droid.rest.RestHelper;
import com.alnenor.droid.ui.RemoteImage;

import java.io.Serializable;

/**
 * The details screen of a node, which comes in a Launcher: its title, image and body.
 */
public class ViewNodeDetails extends Activity {

	private RemoteImage mImage;

	/**
	 * What a details screen opens, carried in its intent under EXTRA_LAUNCHER.
	 */
	public static class Launcher implements Serializable {
		/**
		 * Stays -1 when no id is set; that id finds no node, so the screen closes at once.
		 */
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_node_details);
		Launcher launcher = (Launcher) getIntent().getSerializableExtra("EXTRA_LAUNCHER@com.alnenor.droid.data");
		BarzDrupalNode node = BestOfDB.INSTANCE.getNode(launcher.nodeId);
		// An id that is not in the local database, including the default -1, finishes the screen
		// before any view is filled.
		if (node == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.node_title)).setText(node.getTitle());
		((TextView) findViewById(R.id.node_body)).setText(Html.fromHtml(node.getBody()));
		String url = node.getSplashPhotoUrl();
		if (DataUtils.isNotEmpty(url)) {
			mImage = (RemoteImage) findViewById(R.id.node_image);
			// Registered before the URL is set and the download starts, so the view is already
			// listening when results are announced.
			BitmapManager.INSTANCE.registerImageListener(mImage);
			mImage.setBitmapUrl(DB.StateType.DUMP, url);
			RestHelper.INSTANCE.downloadImage(this, url, true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BitmapManager.INSTANCE.unregisterImageListener(mImage);
	}
}
