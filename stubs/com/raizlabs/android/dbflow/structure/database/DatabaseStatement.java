package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

/** Stand-in for DBFlow's compiled statement over Android's SQLiteStatement. */
public class DatabaseStatement {
	private final SQLiteStatement statement;

	DatabaseStatement(SQLiteStatement statement) {
		this.statement = statement;
	}

	public void bindString(int index, String value) {
		statement.bindString(index, value);
	}

	public void bindNull(int index) {
		statement.bindNull(index);
	}

	public void bindLong(int index, long value) {
		statement.bindLong(index, value);
	}

	public long executeInsert() {
		return statement.executeInsert();
	}

	public void close() {
		statement.close();
	}
}
