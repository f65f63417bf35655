/*
 * Creates and versions the Journal table for whatever database file the caller names. onCreate
 * runs the create statement from JournalTB inside a transaction. onUpgrade drops the Journal table
 * when the versions differ and then rebuilds it through onCreate, so an upgrade discards every
 * saved entry.
 */
package com.ixlelio.dreamdictionary.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class JournalDatabaseHelper extends SQLiteOpenHelper {

	private static final String TAG = "My DatabaseHelper";

	public JournalDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) {
		super(context, name, factory, version);
		System.out.println("DDF version = "+version);
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e(TAG, " onCreate() with the version of : " + db.getVersion());
		try {
			// The table creation commits only if execSQL succeeds; endTransaction in finally rolls
			// it back otherwise.
			db.beginTransaction();
			db.execSQL(JournalTB.CREATE_JOURNAL_TABLE_SQL);
			db.setTransactionSuccessful();
		}finally{
		  db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e(TAG, " onUpgrade() from " + oldVersion + " to " + newVersion);
		Log.d(TAG, "after upgrade logic, at version " + oldVersion);
		Log.w(TAG, "Destroying old data during upgrade");
		if(oldVersion != newVersion){
			try {
				db.beginTransaction();
				db.execSQL("DROP TABLE IF EXISTS Journal");
				db.setTransactionSuccessful();
			}finally{
			  db.endTransaction();
			}
		}
		// Rebuilds the table after the drop; every journal entry saved before is lost.
		onCreate(db);
	}

}
