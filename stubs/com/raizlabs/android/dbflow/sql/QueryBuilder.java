package com.raizlabs.android.dbflow.sql;

/** Stand-in for DBFlow's SQL text helper. */
public class QueryBuilder {
	/** A column or table name in backticks, unless it already is, or is "*". */
	public static String quoteIfNeeded(String name) {
		if (name == null || name.equals("*") || (name.startsWith("`") && name.endsWith("`"))) {
			return name;
		}
		return "`" + name.replace(".", "`.`") + "`";
	}
}
