package com.ixlelio.dreamdictionary.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixlelio.dreamdictionary.R;

import java.util.List;
import java.util.Map;

/**
 * The journal rows (id, date, description). Dates are stored as month/day/year; for "zh-rcn" and
 * "zh-rtw" they are shown as year年month月day日, for any other language as stored.
 */
public class JournalListSimpleAdapter extends SimpleAdapter {

	private Context context;

	private String language;

	public JournalListSimpleAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to, String language) {
		super(context, data, resource, from, to);
		this.context = context;
		this.language = language;
	}

	@Override
	public void setViewText(TextView v, String text) {
		if (v.getId() == R.id.journalDate
				&& ("zh-rcn".equals(language) || "zh-rtw".equals(language))) {
			String[] parts = text.split("/");
			if (parts.length == 3) {
				text = parts[2] + context.getString(R.string.year) + parts[0]
						+ context.getString(R.string.month) + parts[1]
						+ context.getString(R.string.day);
			}
		}
		super.setViewText(v, text);
	}
}
