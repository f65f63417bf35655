package com.ixlelio.dreamdictionary.sqlite;

/**
 * The Journal table. JournalOperator reads its columns by position: id, date, description.
 */
public class JournalTB {

	public static final String CREATE_JOURNAL_TABLE_SQL = "create table Journal ("
			+ "id integer primary key autoincrement, date text, description text)";
}
