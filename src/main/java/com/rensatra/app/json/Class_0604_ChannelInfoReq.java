package com.rensatra.app.json;

import com.libs.play.baseCommand.Class_0604_BaseReqCommand;

/** Request of one channel's setting (the channel's recording plan: Operation 106, Request_Type 0). */
public class Class_0604_ChannelInfoReq extends Class_0604_BaseReqCommand<Class_0604_ChannelInfoReq.ValueBean> {

    /**
     * The field name becomes the JSON key, so renaming it changes the request.
     */
    public static class ValueBean {
        // the key the device's reply uses too
        private int channel;

        public void setChannel(int channel) {
            this.channel = channel;
        }
    }
}
