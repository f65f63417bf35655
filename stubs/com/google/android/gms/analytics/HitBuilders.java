// Stand-in for the analytics library's hit builders: each build gives the hit's fields as a Map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class EventBuilder {

		private final Map<String, String> fields = new HashMap<String, String>();

		public EventBuilder() {
			// The library's builder uses the keys &t, &ec and &ea, while this stub uses plain
			// names.
			fields.put("type", "event");
		}

		public EventBuilder setCategory(String category) {
			fields.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			fields.put("action", action);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(fields);
		}
	}

	public static class ScreenViewBuilder {

		public Map<String, String> build() {
			Map<String, String> fields = new HashMap<String, String>();
			fields.put("type", "screenview");
			return fields;
		}
	}
}
