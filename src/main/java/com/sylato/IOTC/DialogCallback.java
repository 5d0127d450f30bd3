package com.sylato.IOTC;

/**
 * Answer of a dialog's confirm button.
 */
public interface DialogCallback {
	/**
	 * This is the only callback; a cancel or dismiss is not reported here.
	 */
	void onSure();
}
