package com.libs.play;

/**
 * Same per-channel callbacks as Class_0604_StateChangeListener, without showLightBtn and
 * pageChange.
 */
public interface Class_0604_StateChangeListener2 {

    /**
     *
     * @param channel 通道
     * @param action 操作
     * @param actionName   操作名称
     * @param actionCallName     操作回调名称
     * @param callCode   操作回调状态码
     */
    void stateChange(int channel,int action,String actionName,String actionCallName,int callCode );
    void isPlaying(int channel,boolean playing );
    void showControlBtn(int channel ,boolean show );
    void isRecord(int channel,boolean recording );
    void isAudio(int channel,boolean audio );
    void isTalk(int channel,boolean talking );
    void isMainStream(int channel,int stream);

}
