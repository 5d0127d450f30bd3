package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** Stand-in for DBFlow's database wrapper over Android's SQLiteDatabase. */
public class DatabaseWrapper {
	private final SQLiteDatabase database;

	public DatabaseWrapper(SQLiteDatabase database) {
		this.database = database;
	}

	public void execSQL(String sql) {
		database.execSQL(sql);
	}

	public DatabaseStatement compileStatement(String sql) {
		return new DatabaseStatement(database.compileStatement(sql));
	}

	public Cursor rawQuery(String sql, String[] args) {
		return database.rawQuery(sql, args);
	}

	public int delete(String table, String where, String[] args) {
		return database.delete(table, where, args);
	}
}
