package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for DBFlow's group of conditions, joined with AND. */
public class OperatorGroup implements SQLOperator {
	private final List<SQLOperator> conditions = new ArrayList<SQLOperator>();

	public static OperatorGroup clause() {
		return new OperatorGroup();
	}

	/**
	 * Conditions are only joined with AND here, while DBFlow's group also offers OR.
	 */
	public OperatorGroup and(SQLOperator condition) {
		conditions.add(condition);
		return this;
	}

	@Override
	public void appendConditionToQuery(StringBuilder query, List<String> args) {
		for (int i = 0; i < conditions.size(); i++) {
			query.append(i == 0 ? "(" : " AND ");
			conditions.get(i).appendConditionToQuery(query, args);
		}
		if (!conditions.isEmpty()) {
			query.append(")");
		}
	}
}
