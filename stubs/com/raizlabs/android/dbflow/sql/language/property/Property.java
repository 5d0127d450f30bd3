package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;

import java.util.List;

/** Stand-in for DBFlow's typed column: makes the "column = ?" condition. */
public class Property<T> implements IProperty {
	private final String name;

	/**
	 * The table is ignored here, while DBFlow keeps it on the property.
	 */
	public Property(Class<?> table, String name) {
		this.name = name;
	}

	@Override
	public String getNameAlias() {
		return QueryBuilder.quoteIfNeeded(name);
	}

	public SQLOperator eq(final T value) {
		return new SQLOperator() {
			@Override
			public void appendConditionToQuery(StringBuilder query, List<String> args) {
				if (value == null) {
					query.append(getNameAlias()).append(" IS NULL");
				} else {
					query.append(getNameAlias()).append(" = ?");
					args.add(String.valueOf(value));
				}
			}
		};
	}
}
