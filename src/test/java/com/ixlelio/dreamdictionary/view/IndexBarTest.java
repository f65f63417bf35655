/*
 * Lays out an IndexBar for the letters ABC at 30 by 300 pixels, so each cell is a 100-pixel band.
 * It feeds touch events to the bar's touch layer. A registered callback records each touch and
 * each change by cell tag.
 */
package com.ixlelio.dreamdictionary.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixlelio.dreamdictionary.R;
import com.ixlelio.dreamdictionary.activity.DreamJournalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IndexBarTest {

	private final List<String> calls = new ArrayList<String>();

	private IndexBar bar() {
		Activity activity = Robolectric.buildActivity(DreamJournalActivity.class).setup().get();
		IndexBar bar = new IndexBar(activity, null);
		bar.initialization(new StringBuffer("ABC"));
		bar.measure(View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		bar.layout(0, 0, 30, 300);
		bar.registerCallback(new IndexBar.OnIndexBar() {
			public void onIndexBarTouch(IndexView indexView, MotionEvent event) {
				calls.add("touch " + indexView.getTag());
			}

			public void onIndexChange(IndexView indexView) {
				calls.add("change " + indexView.getTag());
			}
		});
		return bar;
	}

	private void touch(IndexBar bar, int action, float y) {
		bar.findViewById(R.id.layout_index_touch).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
	}

	@Test
	public void cellsShowTheirLettersAndATouchReportsItsCell() {
		IndexBar bar = bar();
		IndexView[] cells = bar.getIndexViews();
		assertEquals(3, cells.length);
		assertEquals("B", ((TextView) cells[1].findViewById(R.id.tv_tag)).getText().toString());
		// 150 is the middle of B's band, which runs from 100 to 200.
		assertEquals(150, cells[1].getIndex());

		// y 160 lies in B's band, so the touch is reported first and then the change.
		touch(bar, MotionEvent.ACTION_DOWN, 160);
		assertEquals("[touch B, change B]", calls.toString());
	}

	@Test
	public void changeOnlyOnANewCellAndPastTheEndStaysOnTheLast() {
		IndexBar bar = bar();
		// At 20 the touch is in A, so A is touched and changed. At 90 it is still A, so only a
		// touch is recorded. At 280 it is in C, so C is touched and changed. At 400, past the end,
		// and on the final up event at -5, only touch C is recorded.
		touch(bar, MotionEvent.ACTION_DOWN, 20);
		touch(bar, MotionEvent.ACTION_MOVE, 90);
		touch(bar, MotionEvent.ACTION_MOVE, 280);
		touch(bar, MotionEvent.ACTION_MOVE, 400);
		touch(bar, MotionEvent.ACTION_UP, -5);
		assertEquals("[touch A, change A, touch A, touch C, change C, touch C, touch C]", calls.toString());
	}
}
