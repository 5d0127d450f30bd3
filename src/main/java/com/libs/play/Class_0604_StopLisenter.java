/*
 * Single-method callback handed a Class_0604_VideoCanvas through complete.
 */
package com.libs.play;

public interface Class_0604_StopLisenter {
    void complete(Class_0604_VideoCanvas canvas);
}
