package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/** Stand-in for DBFlow's database definition: the app's SQLite database file "AppDatabase.db". */
public class DatabaseDefinition {
	private final SQLiteOpenHelper helper;

	DatabaseDefinition(Context context) {
		// Unlike DBFlow's helper, this one creates no tables; FlowManager makes each table on
		// first use.
		helper = new SQLiteOpenHelper(context, "AppDatabase.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public DatabaseWrapper getWritableDatabase() {
		return new DatabaseWrapper(helper.getWritableDatabase());
	}
}
