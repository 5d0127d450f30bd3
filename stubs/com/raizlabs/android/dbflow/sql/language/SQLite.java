package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for DBFlow's query builder: "SELECT COUNT(*) FROM <table> WHERE <conditions>". */
public class SQLite {

	/**
	 * The given columns are ignored and rows are always counted with COUNT(*), while DBFlow puts
	 * the columns inside COUNT.
	 */
	public static Select selectCountOf(IProperty... properties) {
		return new Select();
	}

	public static class Select {
		public From from(Class<?> table) {
			return new From(FlowManager.getModelAdapter(table).getTableName());
		}
	}

	public static class From {
		private final String table;

		From(String table) {
			this.table = table;
		}

		public Where where(SQLOperator... conditions) {
			return new Where(table, conditions);
		}
	}

	public static class Where {
		private final String table;
		private final SQLOperator[] conditions;

		Where(String table, SQLOperator[] conditions) {
			this.table = table;
			this.conditions = conditions;
		}

		public boolean hasData(DatabaseWrapper wrapper) {
			StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM " + table);
			List<String> args = new ArrayList<String>();
			for (int i = 0; i < conditions.length; i++) {
				sql.append(i == 0 ? " WHERE " : " AND ");
				conditions[i].appendConditionToQuery(sql, args);
			}
			try (Cursor cursor = wrapper.rawQuery(sql.toString(), args.toArray(new String[0]))) {
				return cursor.moveToFirst() && cursor.getLong(0) > 0;
			}
		}
	}
}
