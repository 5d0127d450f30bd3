package com.libs.play;

/**
 * A device found on the LAN: its id, MAC and IP address.
 */
public class Class_0604_LocalDevBean {
    public String sDevId;
    public String sAdapterMac_1;
    public String sIpaddr_1;

    /**
     * Only the IP has a getter; the other fields are read directly.
     */
    public String getsIpaddr_1() {
        return sIpaddr_1;
    }
}
