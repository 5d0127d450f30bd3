package com.velbevo;

/** The live view of the StuCam brand: the same screen. */
public class MyActivityMix_LiveViewStuCamIPCActivity extends MyActivityMix_LiveViewDeDianIPCActivity {
}
