package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for DBFlow (not on Maven Central), which generates the database classes at build time:
 * one SQLite database for the app, and each model's adapter found as DBFlow names it, the class
 * "<Model>_Table", its table made on first use.
 */
public class FlowManager {
	private static DatabaseDefinition definition;
	private static final DatabaseHolder holder = new DatabaseHolder();
	private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<Class<?>, ModelAdapter<?>>();

	public static synchronized void init(Context context) {
		definition = new DatabaseDefinition(context.getApplicationContext());
		adapters.clear();
	}

	@SuppressWarnings("unchecked")
	public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> model) {
		ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(model);
		if (adapter == null) {
			try {
				adapter = (ModelAdapter<T>) Class.forName(model.getName() + "_Table")
						.getConstructor(DatabaseHolder.class, DatabaseDefinition.class).newInstance(holder, definition);
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException("no table for " + model, e);
			}
			// Each table is made on first fetch; DBFlow makes all at database creation.
			definition.getWritableDatabase().execSQL(adapter.getCreationQuery());
			adapters.put(model, adapter);
		}
		return adapter;
	}
}
