package com.alnenor.droid.activity;

import android.app.Activity;

import com.alnenor.droid.rest.RestStatic;

import java.io.Serializable;

/**
 * The nodes of a container.
 */
public class NodesList extends Activity {

	public static class Launcher implements Serializable {
		public long containerId = -1L;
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
		}
	}
}
