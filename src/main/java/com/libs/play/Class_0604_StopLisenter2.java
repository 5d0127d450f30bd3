/*
 * Same shape as Class_0604_StopLisenter, but passing Class_0604_VideoCanvasPlayBack instead.
 */
package com.libs.play;

public interface Class_0604_StopLisenter2 {
    void complete(Class_0604_VideoCanvasPlayBack canvas);
}
