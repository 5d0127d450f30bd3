package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** Stand-in for DBFlow's condition: appends its SQL, with "?" for each value, and its values. */
public interface SQLOperator {
	void appendConditionToQuery(StringBuilder query, List<String> args);
}
