package com.libs.play;

/**
 * Callbacks reporting per-channel playback and control state changes. Every method except
 * pageChange receives the channel it applies to.
 */
public interface Class_0604_StateChangeListener {

    /**
     *  @param channel        通道
     * @param action         操作
     * @param actionName     操作名称
     * @param actionCallName 操作回调名称
     * @param callCode       操作回调状态码
     */
    void stateChange(int channel, int action, String actionName, String actionCallName, int callCode);

    void isPlaying(int channel, boolean playing);

    void showControlBtn(int channel, boolean show);

    void isRecord(int channel, boolean recording);

    void isAudio(int channel, boolean audio);

    void isTalk(int channel, boolean talking);

    void isMainStream(int channel, int stream);

    void showLightBtn(int channel, boolean light);

    /**
     * Carries no channel, because it signals a page switch rather than a channel state.
     */
    void pageChange();

}
