package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DBFlow's table adapter: the generated "_Table" class fills in the SQL and the
 * binding; saving, loading, deleting and the existence check run here on the app's SQLite database.
 */
public abstract class ModelAdapter<T> {
	private final DatabaseDefinition databaseDefinition;

	public ModelAdapter(DatabaseDefinition databaseDefinition) {
		this.databaseDefinition = databaseDefinition;
	}

	public abstract Class<T> getModelClass();

	public abstract Property getProperty(String name);

	public abstract IProperty[] getAllColumnProperties();

	public abstract T newInstance();

	public abstract void bindToInsertValues(ContentValues values, T model);

	public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

	public abstract void bindToStatement(DatabaseStatement statement, T model);

	public abstract void loadFromCursor(Cursor cursor, T model);

	public abstract boolean exists(T model, DatabaseWrapper wrapper);

	public abstract OperatorGroup getPrimaryConditionClause(T model);

	public abstract String getCompiledStatementQuery();

	public abstract String getCreationQuery();

	public abstract String getTableName();

	/** Inserts the row, or replaces the row of the same primary key. */
	public void save(T model) {
		DatabaseWrapper wrapper = databaseDefinition.getWritableDatabase();
		// Rewriting the insert into INSERT OR REPLACE makes a row with the same key get replaced.
		// DBFlow's save instead checks whether the row exists, then updates or inserts it.
		DatabaseStatement statement = wrapper.compileStatement(getCompiledStatementQuery().replaceFirst("^INSERT ", "INSERT OR REPLACE "));
		try {
			bindToStatement(statement, model);
			statement.executeInsert();
		} finally {
			statement.close();
		}
	}

	public boolean exists(T model) {
		return exists(model, databaseDefinition.getWritableDatabase());
	}

	/** Reads the row of the model's primary key into it; false when there is none. */
	public boolean load(T model) {
		List<String> args = new ArrayList<String>();
		StringBuilder where = new StringBuilder();
		getPrimaryConditionClause(model).appendConditionToQuery(where, args);
		try (Cursor cursor = databaseDefinition.getWritableDatabase()
				.rawQuery("SELECT * FROM " + getTableName() + " WHERE " + where, args.toArray(new String[0]))) {
			if (!cursor.moveToFirst()) {
				return false;
			}
			loadFromCursor(cursor, model);
			return true;
		}
	}

	public boolean delete(T model) {
		List<String> args = new ArrayList<String>();
		StringBuilder where = new StringBuilder();
		getPrimaryConditionClause(model).appendConditionToQuery(where, args);
		return databaseDefinition.getWritableDatabase().delete(getTableName(), where.toString(), args.toArray(new String[0])) > 0;
	}
}
