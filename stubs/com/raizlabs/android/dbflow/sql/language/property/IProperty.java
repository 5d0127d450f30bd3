package com.raizlabs.android.dbflow.sql.language.property;

/** Stand-in for DBFlow's column of a table. */
public interface IProperty {
	String getNameAlias();
}
