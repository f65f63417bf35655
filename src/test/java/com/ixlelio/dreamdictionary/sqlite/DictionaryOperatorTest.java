/*
 * Reads the bundled dictionary through DictionaryOperator. It checks the string of index letters,
 * the word list with a header item before each letter's words, a word's HTML definition, and the
 * Chinese columns chosen by the column suffix. It also writes a one-row Dictionary database by
 * hand to check when copyDBFileToDatabaseDir replaces the file.
 */
package com.ixlelio.dreamdictionary.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.ixlelio.dreamdictionary.application.DreamDictionaryApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The dictionary that the application copies at its start, read through DictionaryOperator. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryOperatorTest {

	private final DreamDictionaryApplication app =
			(DreamDictionaryApplication) RuntimeEnvironment.getApplication();

	/** Each item as name:backgroundIndex, headers as name:-1. */
	private static List<String> items(List<DictionaryListItemVO> list) {
		List<String> out = new ArrayList<String>();
		for (DictionaryListItemVO item : list) {
			// Headers carry id -1, so their background index is not printed and -1 is shown
			// instead.
			out.add(item.getName() + ":" + (item.getId() == -1 ? -1 : item.getBackground_image_index()));
		}
		return out;
	}

	private static String words(String... items) {
		return Arrays.asList(items).toString();
	}

	@Test
	public void lettersWordsAndDefinitionsOfTheBundledDictionary() {
		DictionaryOperator operator = new DictionaryOperator(app);
		StringBuffer letters = operator.getAllIndexs();
		assertEquals("ABCFW", letters.toString());
		// one word gives 6; four give 1,2,3,5; three give 1,2,4
		assertEquals(words("A:-1", "Angel:6", "B:-1", "Baby:1", "Bird:2", "Book:3", "Bridge:5",
				"C:-1", "Cat:1", "Cave:2", "Cloud:4", "F:-1", "Fire:1", "Flower:5",
				"W:-1", "Water:1", "Wedding:5"),
				items(operator.getAllWordsIncludeIndex(letters, app.getColumnName())).toString());

		// The id goes in as a string. Id 6 is Cat, as its definition shows.
		String html = operator.getWordDifinitionById("6", app.getColumnName());
		assertTrue(html.contains(">Cat</p><p>A cat points to independence"));
		operator.close();

		StringBuilder backgrounds = new StringBuilder();
		// Each call returns the next background index, and the sixth call wraps back to 0, giving
		// 012340.
		for (int i = 0; i < 6; i++) {
			backgrounds.append(app.getCurrentWordDetailBgImageIndex());
		}
		assertEquals("012340", backgrounds.toString());
	}

	@Test
	public void searchNarrowsLettersAndWordsAndMayFindNothing() {
		DictionaryOperator operator = new DictionaryOperator(app);
		// ca matches only Cat and Cave, so the letters narrow to C. Cave's index is 5 here and 2
		// in the full list, because the indexes follow the result set.
		StringBuffer letters = operator.getIndexsBySearchCondition("ca", "");
		assertEquals("C", letters.toString());
		assertEquals(words("C:-1", "Cat:1", "Cave:5"),
				items(operator.getWordsIncludeIndexBySearchKey(letters, "ca", "")).toString());

		StringBuffer none = operator.getIndexsBySearchCondition("zzz", "");
		// With no match, both the letters and the list are empty, not even a header.
		assertEquals("", none.toString());
		assertEquals(0, operator.getWordsIncludeIndexBySearchKey(none, "zzz", "").size());
	}

	@Test
	@Config(qualifiers = "zh-rTW")
	public void chineseSuffixReadsTheChineseColumns() {
		assertEquals("_zh_rtw", app.getColumnName());
		DictionaryOperator operator = new DictionaryOperator(app);
		// The Chinese name column is searched, but the header letter stays C.
		assertEquals(words("C:-1", "貓:6"),
				items(operator.getWordsIncludeIndexBySearchKey(new StringBuffer("C"), "貓", app.getColumnName())).toString());
		assertTrue(operator.getWordDifinitionById("6", app.getColumnName()).contains("夢見貓"));
	}

	private static void writeDatabase(File file, int version, String name) {
		// The old file is removed so each call starts from an empty database.
		file.delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		// A single row under letter Z makes it plain whether this file or the bundled one is read.
		db.execSQL("create table Dictionary (id integer primary key, _index text, name text, explain text)");
		db.execSQL("insert into Dictionary values (1, 'Z', ?, 'x')", new Object[] {name});
		db.setVersion(version);
		db.close();
	}

	@Test
	public void copyOverwritesAnOlderDatabaseAndKeepsACurrentOne() {
		File file = app.getDatabasePath("Dictionary.db");
		writeDatabase(file, 0, "Old");
		// Version 0 counts as older, so the copy replaces it and the bundled letters return.
		app.copyDBFileToDatabaseDir();
		assertEquals("ABCFW", new DictionaryOperator(app).getAllIndexs().toString());

		writeDatabase(file, 1, "Kept");
		// A version-1 file is left alone, so only its letter Z is found.
		app.copyDBFileToDatabaseDir();
		assertEquals("Z", new DictionaryOperator(app).getAllIndexs().toString());
	}
}
