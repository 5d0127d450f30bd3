/*
 * Callback invoked on a double click, given one int argument.
 */
package com.libs.play;

public interface Class_0604_DoubleClickListener {
    void onDoubleClick(int i);
}
