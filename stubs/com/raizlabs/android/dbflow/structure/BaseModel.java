package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/** Stand-in for DBFlow's model base: the row operations through the model's table adapter. */
public class BaseModel {

	@SuppressWarnings("unchecked")
	private <T> ModelAdapter<T> adapter() {
		return (ModelAdapter<T>) FlowManager.getModelAdapter(getClass());
	}

	public boolean save() {
		adapter().save(this);
		// Always true; DBFlow returns the outcome.
		return true;
	}

	public boolean delete() {
		return adapter().delete(this);
	}

	public boolean exists() {
		return adapter().exists(this);
	}

	public void load() {
		adapter().load(this);
	}
}
