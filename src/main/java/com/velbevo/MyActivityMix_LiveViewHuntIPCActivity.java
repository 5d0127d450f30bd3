package com.velbevo;

/** The live view of the Hunt brand: the same screen. */
public class MyActivityMix_LiveViewHuntIPCActivity extends MyActivityMix_LiveViewDeDianIPCActivity {
}
