/*
 * Drives DreamJournalActivity, whose ViewFlipper shows the list as child 0 and the dream form as
 * child 1. Dreams are seeded through JournalOperator before the activity is built. The tests then
 * tap, click and long-press as a user would and check the list, the flipper and the stored rows.
 * List position 0 is a header row that opens an empty form, and dreams follow from position 1.
 */
package com.ixlelio.dreamdictionary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixlelio.dreamdictionary.R;
import com.ixlelio.dreamdictionary.sqlite.JournalOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DreamJournalActivityTest {

	private DreamJournalActivity activity;
	private ListView list;

	private void open(String... dreams) {
		JournalOperator operator = new JournalOperator(RuntimeEnvironment.getApplication());
		for (String dream : dreams) {
			// Every seeded dream gets the date 3/4/2025, which the date checks below rely on.
			operator.addDream("3/4/2025", dream);
		}
		operator.closeConnection();
		activity = Robolectric.buildActivity(DreamJournalActivity.class).setup().get();
		list = activity.findViewById(R.id.journal_list);
	}

	private List<Map<String, Object>> stored() {
		return new JournalOperator(RuntimeEnvironment.getApplication()).queryAllJournal();
	}

	/** A tap at a row, through the list's touch listener as a finger gives it. */
	private void tapRow(int position) {
		// getChildAt counts from the first visible row, so the position is shifted to find that
		// row's view.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// The touch lands at the row's vertical middle. The up event comes 50 ms after the down,
		// which is well under the long-press timeout, so the list sees a tap.
		float y = row.getTop() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
		// The list posts its click to the main looper, and idle runs it before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int shownChild() {
		return ((ViewFlipper) activity.findViewById(R.id.journalViewFlipper)).getDisplayedChild();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void longPress(int position) {
		// The listener is called directly with a null view and id 0, so only the position reaches
		// it and no long-press timing is needed.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
	}

	@Test
	public void listsDreamsAndSearchFiltersThem() {
		open("Flying over the sea", "Lost in a forest");
		// Two dreams plus the header row.
		assertEquals(3, list.getCount());
		assertEquals("3/4/2025", ((TextView) list.getChildAt(1).findViewById(R.id.journalDate)).getText().toString());

		((EditText) activity.findViewById(R.id.searchEditText)).setText("forest");
		// Only one description contains forest, so the list holds the header plus that dream.
		assertEquals(2, list.getCount());
		assertEquals("Lost in a forest", ((Map<?, ?>) list.getItemAtPosition(1)).get("description"));

		((EditText) activity.findViewById(R.id.searchEditText)).setText("");
		assertEquals(3, list.getCount());
	}

	@Test
	public void headerOpensFormWithTodayAndDatePickerAndSaveAddsTheDream() {
		open();
		tapRow(0);
		assertEquals(1, shownChild());
		Calendar c = Calendar.getInstance();
		// The expected date is month/day/year without zero padding. Calendar.MONTH counts from 0,
		// hence the +1.
		assertEquals((c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH) + "/"
				+ c.get(Calendar.YEAR), text(R.id.selectedDate));

		click(R.id.selectedDate);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 0 is January, so 2024, 0, 5 must show as 1/5/2024.
		picker.updateDate(2024, 0, 5);
		press(picker, DialogInterface.BUTTON_POSITIVE);
		assertEquals("1/5/2024", text(R.id.selectedDate));

		((EditText) activity.findViewById(R.id.dreamEditText)).setText("A white horse");
		click(R.id.saveButton);
		assertEquals(0, shownChild());
		assertEquals(2, list.getCount());
		assertEquals(1, stored().size());
		assertEquals("1/5/2024", stored().get(0).get("date"));
		assertEquals("A white horse", stored().get(0).get("description"));
	}

	@Test
	public void emptyTextWarnsAndStaysAndCancelSavesNothing() {
		open();
		tapRow(0);
		click(R.id.saveButton);
		// The warning is read from the string resource, so the check holds in any locale.
		assertEquals(activity.getString(R.string.warn_dream), ShadowToast.getTextOfLatestToast());
		assertEquals(1, shownChild());

		((EditText) activity.findViewById(R.id.dreamEditText)).setText("Not kept");
		click(R.id.cancelButton);
		assertEquals(0, shownChild());
		assertEquals(0, stored().size());
	}

	@Test
	public void tapOnRowEditsThatDream() {
		open("Old text");
		tapRow(1);
		assertEquals(1, shownChild());
		assertEquals("Old text", text(R.id.dreamEditText));
		assertEquals("3/4/2025", text(R.id.selectedDate));

		((EditText) activity.findViewById(R.id.dreamEditText)).setText("New text");
		click(R.id.saveButton);
		assertEquals(1, stored().size());
		assertEquals("New text", stored().get(0).get("description"));
	}

	@Test
	public void longPressDeletesAfterOkOnlyAndNeverTheHeader() {
		open("Keep me", "Delete me");
		// Position 0 is the header, and a long press there must open no dialog.
		longPress(0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		longPress(2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.delete_dream), shadowOf(dialog).getMessage().toString());
		// The negative button dismisses without deleting, so both rows remain.
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, stored().size());

		longPress(2);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, stored().size());
		assertEquals("Keep me", stored().get(0).get("description"));
		// The list holds the header plus the one dream left.
		assertEquals(2, list.getCount());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void chineseLocaleShowsYearMonthDayButStoresMonthDayYear() {
		open("梦");
		// The stored 3/4/2025 is shown as year, month and day. The form shows the same, and saving
		// writes the month/day/year form back.
		assertEquals("2025年3月4日", ((TextView) list.getChildAt(1).findViewById(R.id.journalDate)).getText().toString());
		tapRow(1);
		assertEquals("2025年3月4日", text(R.id.selectedDate));
		click(R.id.saveButton);
		assertEquals("3/4/2025", stored().get(0).get("date"));
	}
}
