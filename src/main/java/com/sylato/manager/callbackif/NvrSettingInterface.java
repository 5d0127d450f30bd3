/*
 * Declares the callbacks that deliver NVR setting results. They cover channel conversion, the
 * record mode of each channel, reading and setting the time zone, and playback event search
 * results, with netSuccess flags reporting whether the request went through.
 */
package com.sylato.manager.callbackif;

import com.sylato.bean.EventInfo;

public interface NvrSettingInterface {
    void setConversionNvrChannelResult(String nvrUid, boolean isCanLook);

    /**
     * 获取nvr通道儿的录像模式
     */
    void getNvrChildRecordType(int ipcMode, int channel, boolean netSuccess);
    void setNvrChildRecordType(boolean netSuccess);

    /**
     * 获取时区
     */
    void getNvrTimeZone(int tzMode, int curTimeZone, int state);

    /**
     * 设置时区
     */
    void setNvrTimeZone(boolean netSuccess);

    /**
     * 查询nvr回放的事件
     * @param supportNewNvrPlayBack true:支持NVR接口和IPC一样管理回放 false：NVR接口不支持新命令
     */
    void searchEventList(String uid, EventInfo event,boolean supportNewNvrPlayBack);
}
