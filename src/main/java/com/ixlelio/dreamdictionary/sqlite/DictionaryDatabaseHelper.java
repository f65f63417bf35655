/*
 * Opens the dictionary database at the requested version without creating or migrating anything:
 * onCreate and onUpgrade only log, so the file must already hold its tables when it is opened.
 */
package com.ixlelio.dreamdictionary.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DictionaryDatabaseHelper extends SQLiteOpenHelper {

	private static final String TAG = "My DatabaseHelper";

	public DictionaryDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) {
		super(context, name, factory, version);
		System.out.println("DDP version = "+version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e(TAG, " onCreate() with the version of : " + db.getVersion());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e(TAG, " onUpgrade() from " + oldVersion + " to " + newVersion);
		Log.d(TAG, "after upgrade logic, at version " + oldVersion);
		Log.w(TAG, "Destroying old data during upgrade");
	}

}
