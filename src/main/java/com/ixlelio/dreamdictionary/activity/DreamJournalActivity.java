/*
 * A single screen whose ViewFlipper switches between a journal list and an add/edit form, with
 * JournalOperator as the data source. Tapping the list header opens an empty form, tapping a row
 * opens the form filled with that row, and long-pressing a row offers to delete it.
 * journalListData is the one list the adapter shows: search, returning from the form and deletion
 * all change it in place. currentDate always holds month/day/year with a one-based month, whatever
 * format the language uses on screen. isOnceClick stops a second tap from opening the form again
 * until save or cancel resets it.
 */
package com.ixlelio.dreamdictionary.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ixlelio.dreamdictionary.R;
import com.ixlelio.dreamdictionary.adapter.JournalListSimpleAdapter;
import com.ixlelio.dreamdictionary.sqlite.JournalOperator;
import com.ixlelio.dreamdictionary.util.ReadBitmapUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class DreamJournalActivity extends BaseActivity implements AdapterView.OnItemLongClickListener{

	private ListView journal_list;

	/**
	 * The adapter keeps this exact list, so after setup it must be changed in place and never
	 * reassigned.
	 */
	private List<Map<String, Object>> journalListData = null;

	private JournalOperator operator;

	private JournalListSimpleAdapter adapter;

	private GestureDetector gestureDetector;

	private View.OnTouchListener gestureListener;

	private View lastModifyReadStatusView;

	private EditText dreamEditText;

	private TextView selectedDate;

	private Button saveButton;

	private Button cancelButton;

	private ButtonClickListener listener;

	/**
	 * Date picked or parsed for the entry being edited; the month is one-based.
	 */
	private int mSelectedYear;

	private int mSelectedMonth;

	private int mSelectedDay;

	/**
	 * Today's date, read once when the form is set up; the month is zero-based, as Calendar gives
	 * it.
	 */
	private int mCurrentYear;

	private int mCurrentMonth;

	private int mCurrentDay;

	static final int DATE_DIALOG_ID = 1;
	
	/**
	 * null means the form creates a new dream; otherwise it is the row id, as a string, that save
	 * will update.
	 */
	private String id;
	
	/**
	 * Date string that is saved, in month/day/year form, written by setSelectedDate.
	 */
	private String currentDate;
	
	private String currentDescription;
	
	private ViewFlipper journalViewFlipper;

	private RelativeLayout journalBgRelativeLayout;

	private RelativeLayout addDreamBgRelativeLayout;

	private EditText searchEditText;

	private boolean isAddNewDream;
	
	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dream_journal);
		
		journalViewFlipper = (ViewFlipper) findViewById(R.id.journalViewFlipper);
		
        mTracker = ddApplication.getDefaultTracker();

        mTracker.send(new HitBuilders.EventBuilder()
			.setCategory("Action")
			.setAction("check")
			.build());
		

		// Needs the content view and ddApplication from the lines above, because it looks up
		// widgets and the language.
		getAllWidgetInstance();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mTracker.setScreenName("DreamJournalActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	private void getAllWidgetInstance() {
		getWidgetInstanceForDreamJournalView();

		getWidgetInstanceForAddDreamView();

	}

	@SuppressWarnings("deprecation")
	private void gotoDreamJournalView() {

		hideSoftKeyboard();
		
		journalViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_in));
		journalViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_out));

		// Reverses the showNext in gotoAddDreamView, returning from the form to the list.
		journalViewFlipper.showPrevious();

		// Re-queries the data so a row that was just added or edited appears.
		updateDataForJournalList();
	}

	private void updateDataForJournalList() {
		// Clearing the box also fires the text watcher, which runs an empty-condition query. The
		// full query below then replaces that result.
		searchEditText.setText("");
		changeDataFromJournalListDataSet(operator.queryAllJournal(),
				journalListData);
		adapter.notifyDataSetChanged();
	}

	private void getWidgetInstanceForDreamJournalView() {

		journalBgRelativeLayout = (RelativeLayout) findViewById(R.id.journalBgRelativeLayout);
		journalBgRelativeLayout
				.setBackgroundDrawable(new BitmapDrawable(ReadBitmapUtil
						.readBitMap(this, R.drawable.dream_journal_bg)));

		journal_list = (ListView) findViewById(R.id.journal_list);

		searchEditText = (EditText) findViewById(R.id.searchEditText);

		setSearchEditText();

		LinearLayout layout = (LinearLayout) ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.journal_head, null);

		// Added before setAdapter, so position 0 is the header and data row i is at position i +
		// 1, which is why other code uses position - 1.
		journal_list.addHeaderView(layout);

		operator = new JournalOperator(this);

		journalListData = operator.queryAllJournal();

		System.out.println("DDP: journalListData.size = "
				+ journalListData.size());

		// The keys id, date and description map in order to the three view ids. The adapter also
		// gets the app language.
		adapter = new JournalListSimpleAdapter(this, journalListData,
				R.layout.journal_item, new String[] { "id", "date",
						"description" }, new int[] { R.id.journalId,
						R.id.journalDate, R.id.journalSummary }, ddApplication
						.getLanguage());

		journal_list.setAdapter(adapter);

		// Taps go through this detector, not an item click listener; the tapped row is found in
		// onSingleTapUp.
		gestureDetector = new GestureDetector(new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

		journal_list.setOnTouchListener(gestureListener);

		journal_list.setOnItemLongClickListener(this);

	}
	
	/**
	 * True lets a tap open the form. A tap sets it false, and save or cancel sets it back to true.
	 */
	public boolean isOnceClick = true;

	// position 0 is the list header, which starts a new dream
	private void myOnItemClick(int position) {
		if (position == 0) {
			isAddNewDream = true;
			currentDate = null;
			currentDescription = null;
			
			// Re-enables the buttons that the last save or cancel made unclickable.
			saveButton.setClickable(true);
			cancelButton.setClickable(true);
			
			id = null;
			gotoAddDreamView();
		} else {
			System.out.println("DDP: position = " + position);

			// Skips the header: a tap at position 3 reads data index 2.
			Map<String, Object> selectedItem = journalListData
					.get(position - 1);

			// A null value under any of these keys would throw on toString.
			id = selectedItem.get("id").toString();
			currentDate = selectedItem.get("date").toString();
			currentDescription = selectedItem.get("description").toString();
			
			gotoAddDreamView();
		}

	}

	private void resetLastView(View lastView) {

		if (lastView != null) {

			Button deleteButton = (Button) lastView
					.findViewById(R.id.deleteButton);
			deleteButton.setVisibility(View.INVISIBLE);
		}
	}

	private void setSearchEditText() {
		TextWatcher mTextWatcher = new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void afterTextChanged(Editable ss) {
				String s = ss.toString();
				System.out.println("DDP:  condition = " + s);
				if (s != null) {
					// The search term is trimmed, and the result replaces the list contents.
					List<Map<String, Object>> newData = operator
							.queryJournalByCondition(s.trim());
					changeDataFromJournalListDataSet(newData, journalListData);
					adapter.notifyDataSetChanged();
				}
			}
		};

		searchEditText.addTextChangedListener(mTextWatcher);
	}

	private void changeDataFromJournalListDataSet(
			List<Map<String, Object>> newData,
			List<Map<String, Object>> goalDataSet) {
		// newData must not be null, because its size is logged before anything else.
		System.out.println("DDP:  newData.size = " + newData.size());
		if (goalDataSet != null) {
			goalDataSet.clear();
			// Copies into the existing list rather than swapping it, so the adapter sees the new
			// rows.
			goalDataSet.addAll(newData);
		}
	}

	@SuppressWarnings("deprecation")
	private void gotoAddDreamView() {
		
		journalViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_in));
		journalViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_out));

		journalViewFlipper.showNext();
		
		// Runs after the flip and fills the form from id, currentDate and currentDescription,
		// which myOnItemClick has just set.
		setDataForWidgets();
	}

	private void getWidgetInstanceForAddDreamView() {

		addDreamBgRelativeLayout = (RelativeLayout) findViewById(R.id.addDreamBgRelativeLayout);
		addDreamBgRelativeLayout
				.setBackgroundDrawable(new BitmapDrawable(ReadBitmapUtil
						.readBitMap(this, R.drawable.dream_journal_bg)));

		selectedDate = (TextView) findViewById(R.id.selectedDate);
		dreamEditText = (EditText) findViewById(R.id.dreamEditText);

		selectedDate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});

		final Calendar c = Calendar.getInstance();
		mCurrentYear = c.get(Calendar.YEAR);
		mCurrentMonth = c.get(Calendar.MONTH);
		mCurrentDay = c.get(Calendar.DAY_OF_MONTH);

		// Adds 1 because the Calendar month is zero-based.
		setSelectedDate(mCurrentMonth + 1, mCurrentDay, mCurrentYear);

		saveButton = (Button) findViewById(R.id.saveButton);

		cancelButton = (Button) findViewById(R.id.cancelButton);

		listener = new ButtonClickListener();
		saveButton.setOnClickListener(listener);
		cancelButton.setOnClickListener(listener);
	}

	private void setSelectedDate(int month, int day, int year) {
		// For "en", month 3, day 5 and year Y show as "3/5/Y". The two Chinese codes show year,
		// month and day with their string labels. Any other language code leaves the text as it
		// was.
		switch (ddApplication.getLanguage()) {
		case "en":
			selectedDate.setText(month + "/" + day + "/" + year);
			break;
		case "zh-rcn":
		case "zh-rtw":
			selectedDate.setText(year + getString(R.string.year) + month
					+ getString(R.string.month) + day
					+ getString(R.string.day));
			break;

		}

		// Written in every case, so the saved format does not depend on the display language.
		currentDate = month + "/" + day + "/" + year;
	}

	private void setDataForWidgets() {

		if (id != null && currentDate!= null && currentDescription != null) {
			
			dreamEditText.setText(currentDescription);
			dreamEditText.setSelection(currentDescription.length());
			
			// A stored "3/15/Y" splits into month 3, day 15 and year Y. The string must have three
			// numeric parts, or parseInt and the array index throw.
			mSelectedMonth = Integer.parseInt(currentDate.split("/")[0]);
			mSelectedDay = Integer.parseInt(currentDate.split("/")[1]);
			mSelectedYear = Integer.parseInt(currentDate.split("/")[2]);
			
			
			setSelectedDate(mSelectedMonth, mSelectedDay, mSelectedYear);
		} else {
			// New dream: empty text and today's date.
			dreamEditText.setText("");
			
			
			setSelectedDate(mCurrentMonth +1, mCurrentDay, mCurrentYear);
		}
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mSelectedYear = year;
			// The picker gives a zero-based month, so it is made one-based to match
			// setSelectedDate.
			mSelectedMonth = monthOfYear + 1;
			mSelectedDay = dayOfMonth;
			setSelectedDate(mSelectedMonth, mSelectedDay, mSelectedYear);
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			// Always opens on today, not on the entry's selected date.
			return new DatePickerDialog(this, mDateSetListener, mCurrentYear,
					mCurrentMonth, mCurrentDay);
		default:
			return null;
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mCurrentYear, mCurrentMonth,
					mCurrentDay);
			break;
		default:
			break;
		}
	}

	private class ButtonClickListener implements View.OnClickListener {

		public void onClick(View v) {
			int id = v.getId();
			switch (id) {

			case R.id.saveButton:
				boolean result = saveItemToDatabase();

				if (result) {
					// Allows list taps again. Save stays unclickable until the next tap on the
					// list re-enables it.
					isOnceClick = true;
					saveButton.setClickable(false);
					gotoDreamJournalView();
				}
				break;

			case R.id.cancelButton:
				cancelButton.setClickable(false);
				isOnceClick = true;
				gotoDreamJournalView();
				break;

			}
		}

	}

	private boolean saveItemToDatabase() {

		boolean saved = false;

		String dreamMessage = dreamEditText.getText().toString();

		// Same rule as the add screen: any text that is not empty is saved, and the text is not
		// trimmed.
		if (!"".equals(dreamMessage) && dreamMessage != null) {
			
			System.out.println("DDP: id = " + id);

			if (id != null) {
				// id comes from the row's "id" value and must parse as an integer.
				operator.udpateDream(Integer.parseInt(id), currentDate,
						dreamMessage);
			} else {
				operator.addDream(currentDate, dreamMessage);
			}

			saved = true;

		} else {
			Toast.makeText(this, getString(R.string.warn_dream), Toast.LENGTH_SHORT)
					.show();

		}

		return saved;
	}

	@Override
	protected void onPause() {
		// The connection is closed here and is not reopened in onResume in this class.
		operator.closeConnection();
		super.onPause();
	}

	private void hideSoftKeyboard() {
		View vv = getWindow().peekDecorView();
		// peekDecorView can return null before the window exists; both checks avoid calling the
		// input manager without a window token.
		if (vv != null && vv.getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(vv.getWindowToken(), 0);
		}
	}
	
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// Flings are not handled or consumed.
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			System.out.println("DDP: onSingleTapUp method ");

			// Every tap re-enables both form buttons, even a tap that does not open the form.
			saveButton.setClickable(true);
			cancelButton.setClickable(true);
			
			resetLastView(lastModifyReadStatusView);


			// pointToPosition returns a negative value when no row is under the point, and the
			// check below filters those out.
			int pos = journal_list.pointToPosition((int) e.getX(),
					(int) e.getY());

			if (pos >= 0 && isOnceClick) {
				isOnceClick = false;
				myOnItemClick(pos);
			}

			// Returning false leaves the touch unconsumed, so the list still gets it, for example
			// for long presses.
			return false;
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header, so it cannot be deleted.
		if(position>0){
			deleteDreamDialog(position);
		}
		
		return false;
	}
	
	private void deleteDreamDialog(final int position) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.delete_dream));
		builder.setTitle(getString(R.string.warning));
		builder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// The row is looked up only when OK is pressed, using the position
						// captured when the dialog opened.
						Map<String, Object> selectedItem = journalListData
								.get(position - 1);
						id = selectedItem.get("id").toString();

						operator.deleteDream(Integer.parseInt(id));
						// Removes the same index from the list in memory instead of querying
						// again, keeping the list matched to the database.
						journalListData.remove(position - 1);
						adapter.notifyDataSetChanged();
						lastModifyReadStatusView = null;
					}
				});

		builder.setNegativeButton(getString(R.string.cancell),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();

	}

}
