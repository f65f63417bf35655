/*
 * Shows one index character: the character is kept as the view tag and written into the inflated
 * text view, while index holds the cell's vertical center, set by IndexBar.resetIndex and read
 * when matching touches.
 */
package com.ixlelio.dreamdictionary.view;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlelio.dreamdictionary.R;

public class IndexView extends RelativeLayout {
	private Context mContext = null;
	private int index = 0;
	private TextView tvTag = null;


	public IndexView(Context context,char anIndexTag) {
		super(context);
		this.mContext = context;
		this.setTag(anIndexTag);
		this.setContentView(R.layout.indexview);
		this.setupViews();
	}

	private void setupViews() {
		tvTag = (TextView)findViewById(R.id.tv_tag);
		tvTag.setText(String.valueOf(getTag()));
	}

	public void setContentView(int layoutResID) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// As in IndexBar, the context must be an Activity for this cast and its layout inflater.
		RelativeLayout layout = (RelativeLayout) ((Activity) mContext)
				.getLayoutInflater().inflate(layoutResID, null);
		addView(layout, lp);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
