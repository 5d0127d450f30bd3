package com.sylato.bean;

import java.io.Serializable;

/**
 * One key slot (password) or fingerprint id slot of a finger lock user.
 */
public class FingerLockKey implements Serializable {
    /**
     * cKey starts empty, not null. All other fields start at 0.
     */
    public String cKey = "";
    public byte bitKeyValid;
    public byte bitKeyEnable;
    public byte bTypeKey;
    public int index;
    public byte bitIDValid;
    public byte bitIDEnable;
    public byte bTypeID;
    public short wId;
}
