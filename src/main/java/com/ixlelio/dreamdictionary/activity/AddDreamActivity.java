/*
 * Screen for writing a new dream or editing an existing one and saving it through JournalOperator.
 * onCreate sends an analytics event, wires the widgets and then fills them from the intent's "id",
 * "date" and "description" extras. The date field opens a date picker whose choice is shown as
 * month/day/year. Save updates the row when an id was passed and inserts otherwise; after a
 * successful save, or on cancel, it starts DreamJournalActivity. The database connection is closed
 * in onPause.
 */
package com.ixlelio.dreamdictionary.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlelio.dreamdictionary.R;
import com.ixlelio.dreamdictionary.sqlite.JournalOperator;
import com.ixlelio.dreamdictionary.util.IntentHelperUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Calendar;

public class AddDreamActivity extends DreamJournalActivity {

	private EditText dreamEditText;

	private TextView selectedDate;

	private JournalOperator operator = null;

	private Button saveButton;

	private Button cancelButton;

	private ButtonClickListener listener;

	private int mYear;

	private String description;

	private int mMonth;

	private int mDay;

	private String date;

	private String id;

	static final int DATE_DIALOG_ID = 1;

	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent onCreate chain sets ddApplication, which the tracker lookup below reads, so
		// this call has to come first.
		super.onCreate(savedInstanceState);
		// Replaces the layout set by the parent onCreate, so the findViewById calls below resolve
		// against add_dream.
		setContentView(R.layout.add_dream);
		
		mTracker = ddApplication.getDefaultTracker();

		mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
				.setAction("add").build());
		
		getActionBarInstance();

		getOtherWidgetInstance();

		// Must run after getOtherWidgetInstance, because it writes into selectedDate and
		// dreamEditText and overrides the default of today's date.
		setDataForWidgets();
	}

	private void getOtherWidgetInstance() {
		selectedDate = (TextView) findViewById(R.id.selectedDate);
		dreamEditText = (EditText) findViewById(R.id.dreamEditText);

		selectedDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});

		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		// Calendar.MONTH is zero-based, so month 0 with day 7 in year Y is shown as "1/7/Y".
		selectedDate.setText((mMonth + 1) + "/" + mDay + "/" + mYear);

		saveButton = (Button) findViewById(R.id.saveButton);

		cancelButton = (Button) findViewById(R.id.cancelButton);

		listener = new ButtonClickListener();
		saveButton.setOnClickListener(listener);
		cancelButton.setOnClickListener(listener);

		operator = new JournalOperator(this);
	}

	private void setDataForWidgets() {
 
		Intent intent = getIntent();

		id = intent.getStringExtra("id");
		date = intent.getStringExtra("date");
		description = intent.getStringExtra("description");

		// If any of the three extras is missing, the form keeps today's date and empty text. id is
		// still kept, so an id without a date or description still makes save update that row.
		if (id != null && date != null && description != null) {
			selectedDate.setText(date);
			dreamEditText.setText(description);
		}
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = 
		new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, 
				int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			selectedDate.setText((mMonth + 1) + "/" + mDay + "/" + mYear);
		}
	};

	@Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DATE_DIALOG_ID:
        	// The picker opens on mYear/mMonth/mDay, which hold today or the last picked date.
        	// They are not parsed from the date extra, even in edit mode.
        	return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        default:
        	return null;
        }
    }
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
	    switch (id) {
	    case DATE_DIALOG_ID:
	        ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
	        break;
	    default:
	        break;
	    }
	}

	private class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {

			case R.id.saveButton:
				boolean result = saveItemToDatabase();

				// On failure (empty text) the screen stays open and the toast from
				// saveItemToDatabase is the only feedback.
				if (result) {

					startActivity(IntentHelperUtil.getInstance().getIntent(
							AddDreamActivity.this, DreamJournalActivity.class));

				}
				break;
				
			case R.id.cancelButton:
				startActivity(IntentHelperUtil.getInstance().getIntent(
						AddDreamActivity.this, DreamJournalActivity.class));
				break;
				
			}
		}

	}

	private boolean saveItemToDatabase() {

		boolean saved = false;

		String dreamMessage = dreamEditText.getText().toString();

		// The text is not trimmed, so text made only of spaces still counts as a dream and is
		// saved.
		if (!"".equals(dreamMessage) && dreamMessage != null) {

			if (id != null) {
				// Integer.parseInt throws NumberFormatException if the id extra is not a number.
				// The date saved is whatever text selectedDate shows.
				operator.udpateDream(Integer.parseInt(id), selectedDate
						.getText().toString(), dreamMessage);
			} else {
				operator.addDream(selectedDate.getText().toString(),
						dreamMessage);
			}

			// Marked saved without checking any result from the operator call.
			saved = true;

		} else {

			Toast.makeText(this, "Please enter your dream!", Toast.LENGTH_SHORT)
					.show();

		}

		return saved;
	}

	@Override
	protected void onPause() {

		// Closes the connection before the framework pause step.
		operator.closeConnection();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mTracker.setScreenName("AddDreamActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

}
