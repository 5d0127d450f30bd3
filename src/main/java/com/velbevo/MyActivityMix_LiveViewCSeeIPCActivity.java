package com.velbevo;

/** The live view of the CSee brand: the same screen. */
public class MyActivityMix_LiveViewCSeeIPCActivity extends MyActivityMix_LiveViewDeDianIPCActivity {
}
