package com.velbevo.listener;

/** Listener a VR decoder keeps for the play time of its frames; the decoder reports none yet. */
public interface CallbackTimeSecListener {
}
