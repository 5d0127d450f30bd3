package com.velbevo;

/** The live view of the YLian brand: the same screen. */
public class MyActivityMix_LiveViewYLianIPCActivity extends MyActivityMix_LiveViewDeDianIPCActivity {
}
