/*
 * Callback pair: playBack receives a TDateTime, startState takes nothing.
 */
package com.libs.play;

import com.Player.Source.TDateTime;

public interface Class_0604_PlayBackInterface {

    public void playBack(TDateTime tDateTime);

    public void startState();
}
