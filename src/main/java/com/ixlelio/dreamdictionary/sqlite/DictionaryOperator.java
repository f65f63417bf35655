/*
 * Reads dream dictionary entries from Dictionary.db and shapes them for a sectioned list and for
 * an HTML detail page. The constructor opens the database once. getAllIndexs or
 * getIndexsBySearchCondition first build a string of distinct _index values, and
 * getAllWordsIncludeIndex or getWordsIncludeIndexBySearchKey then walk that string one character
 * at a time. For each character they emit a header item followed by its words. The language
 * argument is spliced into column names as a suffix, so it must match an existing column suffix.
 * close releases the connection.
 */
package com.ixlelio.dreamdictionary.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DictionaryOperator {
	
	private SQLiteDatabase db;
	private DictionaryDatabaseHelper helper;
	private Context context;

	public DictionaryOperator(Context context){
		this.context = context;
		
		helper = new DictionaryDatabaseHelper(context, "Dictionary.db",null, 1);
		// Opened once here and shared by every query until close. The file must already contain
		// the Dictionary table, since the helper creates none.
		db =helper.getReadableDatabase();
	}
	
	/**
	 * Concatenates each distinct _index value in sorted order, e.g. rows A, B, C give "ABC"; an
	 * empty table gives an empty buffer.
	 */
	public StringBuffer getAllIndexs() {
		StringBuffer tags = new StringBuffer();
		if(db != null){
			Cursor cursor = db.rawQuery(
					"select distinct _index from Dictionary order by _index",
					null);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				// The loop stops on the last row without reading it, so the append after the loop
				// adds that row.
				while(!cursor.isLast()){
					tags.append(cursor.getString(0));
					cursor.moveToNext();
				}
				tags.append(cursor.getString(0));
			}
			cursor.close();
			
		}
		return tags;
	}

	public StringBuffer getIndexsBySearchCondition(String condition,String language){
		StringBuffer tags = new StringBuffer();
		if(db != null){
			// condition is bound as a parameter wrapped in %, which makes it a substring match.
			// language is formatted into the column name, e.g. _zh_rcn with fly queries
			// name_zh_rcn like '%fly%'.
			Cursor cursor = db.rawQuery(String.format("select distinct _index from Dictionary where name%s like ? order by _index",language), new String[]{"%"+condition+"%"});
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				while(!cursor.isLast()){
					tags.append(cursor.getString(0));
					cursor.moveToNext();
				}
				tags.append(cursor.getString(0));
			}
			cursor.close();
		}
		return tags;
	}
	
	/**
	 * Each character of indexs becomes a header item with id -1 and that character as its name,
	 * followed by the words under it that match. Each _index value is therefore taken to be a
	 * single character.
	 */
	public ArrayList<DictionaryListItemVO> getWordsIncludeIndexBySearchKey(StringBuffer indexs,String condition,String language){
		ArrayList<DictionaryListItemVO> dataSet = new ArrayList<DictionaryListItemVO>();
		if(indexs != null){
			int length = indexs.length();
			for(int j = 0;j<length;j++){
				String _index = String.valueOf(indexs.charAt(j));
				System.out.println("DDP: _index == "+ _index +" || "+"condition == "+condition);
				DictionaryListItemVO item = new DictionaryListItemVO();
				item.setId(-1);
				item.setName(_index);
				dataSet.add(item);
				Cursor cursor_word = db.rawQuery(String.format("select id,name%s from Dictionary where _index=? and name%s like ? order by name",language,language),
																new String[]{_index,"%"+condition+"%"});
				int size = cursor_word.getCount();
				if(size > 0){
					cursor_word.moveToFirst();
					for(int i = 0; i<size; i++){
						DictionaryListItemVO wordItem = new DictionaryListItemVO();
						wordItem.setId(cursor_word.getInt(0));
						wordItem.setName(cursor_word.getString(1));
						// Picks a background by position. A lone word gets 6. Otherwise the first
						// word gets 1, middle words get 2 at odd positions and 3 at even ones, and
						// the last word gets 5 if size is even or 4 if odd. For size 4: 1, 2, 3,
						// 5; for size 3: 1, 2, 4.
						if(i == 0){
							if(i != size - 1){//size > 1
								wordItem.setBackground_image_index(1);//first
							}else{//size is 1
								wordItem.setBackground_image_index(6);//the only one
							}
						}else if(i%2 == 0   && i != size -1 ){
							wordItem.setBackground_image_index(3);
						}else if((i%2 != 0   && i != size -1)){
							wordItem.setBackground_image_index(2);
						}else if(i == size -1){
							if(size%2 == 0){//last
								wordItem.setBackground_image_index(5);
							}else{
								wordItem.setBackground_image_index(4);
							}
						}
						dataSet.add(wordItem);
						cursor_word.moveToNext();
					}
				}
				cursor_word.close();
			}
		}
		return dataSet;
	}
  
	
	public ArrayList<DictionaryListItemVO> getAllWordsIncludeIndex(StringBuffer indexs,String language){
		ArrayList<DictionaryListItemVO> dataSet = new ArrayList<DictionaryListItemVO>();
		if(indexs != null){
			int length = indexs.length();
			for(int j = 0;j<length;j++){
				String _index = String.valueOf(indexs.charAt(j));
				DictionaryListItemVO item = new DictionaryListItemVO();
				item.setId(-1);
				item.setName(_index);
				dataSet.add(item);
				// With no open database, only header items are emitted.
				if(db != null){
					Cursor cursor_word = db.rawQuery(String.format("select id,name%s from Dictionary where _index=? order by name",language), new String[]{_index});//select id,name from Dictionary where _index='A'
					int size = cursor_word.getCount();
					if(size>0){
						cursor_word.moveToFirst();
						for(int i = 0; i<size; i++){
							DictionaryListItemVO wordItem = new DictionaryListItemVO();
							wordItem.setId(cursor_word.getInt(0));
							wordItem.setName(cursor_word.getString(1));
							// Same background numbering as in getWordsIncludeIndexBySearchKey, but
							// without the name filter.
							if(i == 0){
								if(i != size - 1){//size > 1
									wordItem.setBackground_image_index(1);//first
								}else{//size is 1
									wordItem.setBackground_image_index(6);//the only one
								}
							}else if(i%2 == 0   && i != size -1 ){
								wordItem.setBackground_image_index(3);
							}else if((i%2 != 0   && i != size -1)){
								wordItem.setBackground_image_index(2);
							}else if(i == size -1){
								if(size%2 == 0){//last
									wordItem.setBackground_image_index(5);
								}else{
									wordItem.setBackground_image_index(4);
								}
							}
							dataSet.add(wordItem);
							cursor_word.moveToNext();
						}
					}
					cursor_word.close();
				}
			}
		}
		return dataSet;
	}
	
	public String getWordDifinitionById(String currentWordId,String language) {
		// Uses 30px for the title and 20px for the description.
		return getWordDifinitionById(currentWordId,"30px","20px",language);
	}

	
	public String getWordDifinitionById(String currentWordId, String titleSize,String descriptionSize,String language) {
		// Null or empty sizes fall back to the same defaults.
		if(titleSize == null || "".equals(titleSize)){
			titleSize = "30px";
		}
		if(descriptionSize == null || "".equals(descriptionSize)){
			descriptionSize = "20px";
		}
		String htmlData = "";
		if (db != null) {
			Cursor cursor = db.rawQuery(String.format("select name%s,explain%s from Dictionary where id=?",language,language),
															new String[]{currentWordId});
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Builds a page with the name as a white, centred title and the explanation as
				// centred black text. Both are inserted as stored, so any markup in them is
				// rendered.
				htmlData = "<html><head><style type='text/css'>*{-webkit-tap-highlight-color: rgba(0, 0, 0, 0);}</style><style type='text/css'>p{color:black;font-size:"
						+ descriptionSize
						+ ";font-family:arial,serif;text-align:center;}</style></head><body><p style='font-size:"
						+ titleSize
						+ ";color:white;font-family:arial,serif;text-align:center;'>"
						+ cursor.getString(0)
						+ "</p><p>"
						+ cursor.getString(1) + "</p></body></html>";
			}
			cursor.close();
		}
		// When no row has this id, or there is no database, the result is only the closing tags.
		return htmlData + "</body></html>";
	}
	
	public void close() {
		if(db != null){
			db.close();
		}
	}
}
