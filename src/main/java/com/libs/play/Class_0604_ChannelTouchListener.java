/*
 * Callback that reports a touched channel by its index.
 */
package com.libs.play;

public interface Class_0604_ChannelTouchListener {
    void onChannelTouch(int index);
}
