/*
 * Lists a container's nodes. A Launcher carries the container id and data type as a Serializable
 * extra, and onCreate loads the matching nodes from BestOfDB and lets Grouper split them into
 * groups. It then adds a bold header row for each group, followed by one row per node. Tapping a
 * node row opens a details screen chosen by the node's type.
 */
package com.alnenor.droid.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnenor.droid.R;
import com.alnenor.droid.adapter.Grouper;
import com.alnenor.droid.data.BarzDrupalNode;
import com.alnenor.droid.data.BestOfDB;
import com.alnenor.droid.rest.RestStatic;

import java.io.Serializable;

/**
 * The nodes of a container, grouped by Grouper's rules, a header a group; a row opens its node's
 * screen.
 */
public class NodesList extends Activity {

	public static class Launcher implements Serializable {
		public long containerId = -1L;
		/**
		 * Left null, it matches no node in getNodesInContainer, since only ALL or an equal type
		 * passes there.
		 */
		public RestStatic.BarzDataType dataType;
		public boolean singleCategory;

		public static Launcher prepare() {
			return new Launcher();
		}

		public Launcher setContainerId(long id) {
			containerId = id;
			return this;
		}

		public Launcher setDataType(RestStatic.BarzDataType type) {
			dataType = type;
			return this;
		}

		public Launcher setSingleCategory() {
			singleCategory = true;
			return this;
		}

		public void launch(Activity activity) {
			// onCreate reads the launcher back under this same key, so the two strings must stay
			// equal.
			activity.startActivity(new Intent(activity, NodesList.class).putExtra("EXTRA_LAUNCHER@com.alnenor.droid.data", this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nodes_list);
		Launcher launcher = (Launcher) getIntent().getSerializableExtra("EXTRA_LAUNCHER@com.alnenor.droid.data");
		LinearLayout list = (LinearLayout) findViewById(R.id.nodes_list);
		String[] headers = getResources().getStringArray(R.array.group_headers);
		for (Grouper.BarzGroup group : Grouper.INSTANCE.createOccurableGroups(
				BestOfDB.INSTANCE.getNodesInContainer(launcher.containerId, launcher.dataType))) {
			// Headers are picked by the group type's ordinal, so the group_headers array must list
			// its strings in the enum's declaration order.
			addRow(list, headers[group.type.ordinal()]).setTypeface(Typeface.DEFAULT_BOLD);
			for (final BarzDrupalNode node : group.nodes) {
				addRow(list, node.getTitle()).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RestStatic.BarzDataType type = node.getType();
						// GAME opens ViewNodeDetailsGame, TEAM opens ViewNodeDetailsTeam, and any
						// other type opens the plain ViewNodeDetails; getNid's int widens to the
						// long node id.
						ViewNodeDetails.Launcher.fromNid(node.getNid()).launch(NodesList.this,
								type == RestStatic.BarzDataType.GAME ? ViewNodeDetailsGame.class
										: type == RestStatic.BarzDataType.TEAM ? ViewNodeDetailsTeam.class : ViewNodeDetails.class);
					}
				});
			}
		}
	}

	private TextView addRow(LinearLayout list, String text) {
		TextView row = new TextView(this);
		row.setText(text);
		row.setPadding(24, 16, 24, 16);
		list.addView(row);
		return row;
	}
}
