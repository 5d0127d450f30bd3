package com.libs.play;

/** Told when another channel of the play layout is selected. */
public interface Class_0604_SelectChangeListener {
	/**
	 * index is the position of the cell now selected.
	 */
	void onSelectChange(int index);
}
