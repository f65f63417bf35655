/*
 * Stores dream journal entries, each a date and a description, in the Journal table of
 * DreamJournal.db. The constructor opens a writable connection, and each method reopens it if
 * closeConnection has nulled it, so the operator stays usable after closing. Both queries return
 * one map per row, keyed id, date and description.
 */
package com.ixlelio.dreamdictionary.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JournalOperator {
	
	private SQLiteDatabase db;
	private JournalDatabaseHelper helper;
	private Context context;
	
	public JournalOperator(Context context){
		this.context = context;
		getDatabaseHandler();
	}
	
	private void getDatabaseHandler(){
		helper = new JournalDatabaseHelper(context, "DreamJournal.db",null, 1);
		// Writable connection; on the first open of a new file, the helper's onCreate builds the
		// Journal table.
		db =helper.getWritableDatabase();
	}
	
	public void addDream(String date,String description){
		if(db == null){
			getDatabaseHandler();
		}
		if(db != null){
			// Values are bound as parameters, so quotes in a description need no escaping.
			db.execSQL("insert into Journal (date,description) values(?,?)",new Object[]{date,description});
			System.out.println("DDP: come here add one recode");
		}
	}
	
	public void udpateDream(int id,String date,String description){
		if(db == null){
			getDatabaseHandler();
		}
		if(db != null){
			db.execSQL("update Journal set date = ?,description = ? where id = ?",new Object[]{date,description,id});
		}
	}
	
	public void deleteDream(int id){
		if(db == null){
			getDatabaseHandler();
		}
		if(db != null){
			db.execSQL("delete from Journal where id = ? ",new Object[]{id});
		}
	}

	public List<Map<String, Object>>  queryAllJournal() {
		List<Map<String, Object>> journalData = new ArrayList<Map<String, Object>>();
		if(db == null){
			getDatabaseHandler();
		}
		if(db != null){
			Cursor cursor = db.query(
					"Journal", null, null,null, null,null,null);
			if(cursor.getCount() > 0){
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
					Map<String, Object> item = new HashMap<String, Object>();
						// Columns are read by position, so this assumes Journal's columns come in
						// the order id, date, description.
						item.put("id",cursor.getInt(0));
						item.put("date",cursor.getString(1));
						item.put("description",cursor.getString(2));
					journalData.add(item);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		return journalData;
	}
	
	/**
	 * Nulling both fields lets the next call reopen through getDatabaseHandler instead of using a
	 * closed handle.
	 */
	public void closeConnection(){
		if(db != null){
			db.close();
		}
		db = null ;
		if(helper!=null){
			helper.close();
		}
		helper = null;
	}



	public List<Map<String, Object>> queryJournalByCondition(String condition) {
		List<Map<String, Object>> journalData = new ArrayList<Map<String, Object>>();
		if(db == null){
			getDatabaseHandler();
		}
		if(db != null){
			// Matches the condition anywhere in the description and never in the date; e.g. "sea"
			// finds every entry whose text contains sea.
			Cursor cursor = db.rawQuery("select * from Journal where description like ?",new String[]{"%"+condition+"%"});
			if(cursor.getCount() > 0){
				System.out.println("DDP: Query result : cursor.count = "+cursor.getCount());
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
					Map<String, Object> item = new HashMap<String, Object>();
						item.put("id",cursor.getInt(0));
						item.put("date",cursor.getString(1));
						item.put("description",cursor.getString(2));
					journalData.add(item);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		return journalData;
	}
}
