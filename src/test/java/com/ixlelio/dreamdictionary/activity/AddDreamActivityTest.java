/*
 * Drives AddDreamActivity under Robolectric. Each test builds the activity from an intent, types
 * into the dream field and clicks save or cancel. It then checks the Journal rows through a fresh
 * JournalOperator and which activity was started next. The counts assume every test starts with an
 * empty journal. A plain intent adds a new row. An intent with id, date and description extras
 * fills the form and rewrites that row. Empty text only raises a toast.
 */
package com.ixlelio.dreamdictionary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlelio.dreamdictionary.R;
import com.ixlelio.dreamdictionary.sqlite.JournalOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AddDreamActivityTest {

	private List<Map<String, Object>> stored() {
		// A new operator reads the rows back from the database, so the checks see what was
		// actually stored. Each row is a map keyed by id, date and description.
		return new JournalOperator(RuntimeEnvironment.getApplication()).queryAllJournal();
	}

	private AddDreamActivity save(Intent intent, String text) {
		// setup() takes the activity through create, start and resume, so its views exist before
		// findViewById.
		AddDreamActivity activity = Robolectric.buildActivity(AddDreamActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.dreamEditText)).setText(text);
		activity.findViewById(R.id.saveButton).performClick();
		return activity;
	}

	private String startedActivity(AddDreamActivity activity) {
		// Robolectric hands each started intent out once, so a later call reports only starts made
		// after this one. It gives null when nothing was started.
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void withoutExtrasSaveAddsAndOpensTheJournal() {
		AddDreamActivity activity = save(new Intent(), "A long staircase");
		assertEquals(1, stored().size());
		assertEquals("A long staircase", stored().get(0).get("description"));
		assertEquals(DreamJournalActivity.class.getName(), startedActivity(activity));
	}

	@Test
	public void withExtrasShowsAndUpdatesThatDream() {
		JournalOperator operator = new JournalOperator(RuntimeEnvironment.getApplication());
		operator.addDream("2/1/2024", "First");
		// The id is read back because the autoincrement key is not known before the insert. It is
		// passed as a string extra.
		String id = stored().get(0).get("id").toString();
		Intent intent = new Intent().putExtra("id", id).putExtra("date", "2/1/2024")
				.putExtra("description", "First");
		AddDreamActivity shown = Robolectric.buildActivity(AddDreamActivity.class, intent).setup().get();
		assertEquals("2/1/2024", ((TextView) shown.findViewById(R.id.selectedDate)).getText().toString());
		assertEquals("First", ((TextView) shown.findViewById(R.id.dreamEditText)).getText().toString());

		// A second activity is built from the same extras. The count staying at 1 shows the save
		// rewrote that row instead of adding one.
		save(intent, "Changed");
		assertEquals(1, stored().size());
		assertEquals("Changed", stored().get(0).get("description"));
	}

	@Test
	public void emptyTextWarnsAndStaysAndCancelOpensTheJournal() {
		AddDreamActivity activity = save(new Intent(), "");
		// The expected text is the English warning, so this test relies on the default locale.
		assertEquals("Please enter your dream!", ShadowToast.getTextOfLatestToast());
		assertNull(startedActivity(activity));
		assertEquals(0, stored().size());

		// Cancel still opens the journal on the same activity after the refused save.
		activity.findViewById(R.id.cancelButton).performClick();
		assertEquals(DreamJournalActivity.class.getName(), startedActivity(activity));
	}
}
