/*
 * Decodes a lock user record from the device into fields, and builds byte records to send back.
 * setData copies the record into both data and editData, then decodes the name, three key slots,
 * five ID slots, the timer and a flag byte. The edit methods then patch editData in place and
 * getEditFingerLockBeanBytesMore4Finger returns it, so setData must run first or the edits land on
 * an all-zero buffer. The two record builders work from the decoded fields instead, and both write
 * into the shared timeByte field. Multi-byte numbers go through Packet's little-endian helpers.
 */
package com.sylato.bean;

import com.tutk.IOTC.Packet;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;

import java.io.Serializable;
import java.util.Arrays;

public class FingerLockBean implements Serializable, Comparable<FingerLockBean> {
    private String mSecret = "";
    private String name = "";
    private String muserName = "";
    private String mphone = "";

    private String lastLockInfo = "";

    /**
     * data keeps the last parsed record; editData starts as its copy and collects the edits. Both
     * start as 204 zero bytes.
     */
    private byte[] data = new byte[204];
    private byte[] editData = new byte[204];
    byte[] nameByte = new byte[32];
    byte[] mSecretByte = new byte[32];
    byte[] mSecretArray16 = new byte[16];
    /**
     * The no-argument constructor and setDataMore4Finger fill every slot. The other constructors
     * leave the array elements null, so any method that reads the slots needs one of those two to
     * have run.
     */
    private FingerLockKey[] mFingerLockKey = new FingerLockKey[3];
    private FingerLockKey[] mFingerLockID = new FingerLockKey[5];
    private int uIndicator;

    byte[] uIndicatorByte = new byte[4];
    /**
     * Scratch space that both record builders overwrite on each call.
     */
    byte[] timeByte = new byte[12];
    public int uStartTimeMin;
    public int uEndTimeMin;
    public byte bWeek;
    public short wId = 0; //指纹序列

    public char bitValid;
    public char bitEnable;
    public char bitAdmin;

    public boolean isAlarmUser;
    public boolean bit_has_card; // 锁是否有普通用卡
    public byte mcu_user_id;
    /**
     * The size of one timer block, used to size and copy timers.
     */
    public int tFINGERPRINT_TIMER_INFO_STRUCT_SIZE = 12;

    public int getuIndicator() {
        return uIndicator;
    }

    public void setData(byte[] record) {
        setDataMore4Finger(record);
    }

    public void setTimer(byte[] timer) {
        // Reads the start at offset 0 and the end at offset 4 as little-endian ints, and the week
        // at byte 9. Bytes 8, 10 and 11 are not kept, so getTimerData writes them back as zero.
        this.uStartTimeMin = Packet.byteArrayToInt_Little(timer, 0);
        this.uEndTimeMin = Packet.byteArrayToInt_Little(timer, 4);
        this.bWeek = timer[9];
        LogHelper.d(" mFingerLockID[i].bWeek:" + bWeek + " uStartTimeMin:" + uStartTimeMin + "   uEndTimeMin:" + uEndTimeMin);
    }

    public byte[] getTimerData() {
        byte[] timerBytes = new byte[tFINGERPRINT_TIMER_INFO_STRUCT_SIZE];
        System.arraycopy(Packet.intToByteArray_Little(uStartTimeMin), 0, timerBytes, 0, 4);
        System.arraycopy(Packet.intToByteArray_Little(uEndTimeMin), 0, timerBytes, 4, 4);
        timerBytes[9] = bWeek;
        return timerBytes;
    }

    /**
     * The record must be at least 170 bytes for the fixed offsets below, and no longer than
     * editData's 204 or the copy throws.
     */
    public void setDataMore4Finger(byte[] record) {
        // data gets its own copy of the record. editData is overwritten only for the first
        // record.length bytes, so for a shorter record the bytes past that keep their earlier
        // content.
        this.data = Arrays.copyOf(record, record.length);
        System.arraycopy(record, 0, editData, 0, record.length);
        System.arraycopy(data, 0, uIndicatorByte, 0, 4);
        System.arraycopy(data, 4, nameByte, 0, nameByte.length);
        this.name = StringUtils.getStringFromByte(nameByte);
        for (int i = 0; i < 3; i++) {
            // Key slot i starts at 36 + 20 * i. For example, slot 2 has its key at 76..91, flags
            // at 92 and type at 93.
            System.arraycopy(data, 36 + i * 20, mSecretArray16, 0, 16);
            String cKey = StringUtils.getStringFromByte(mSecretArray16);
            mFingerLockKey[i] = new FingerLockKey();
            mFingerLockKey[i].cKey = cKey;
            // Valid and enable flags, then the type, follow the 16 key bytes of the slot.
            mFingerLockKey[i].bitKeyValid = (byte) (data[52 + i * 20] >> 0 & 1);
            mFingerLockKey[i].bitKeyEnable = (byte) (data[52 + i * 20] >> 1 & 1);
            mFingerLockKey[i].bTypeKey = data[53 + i * 20];
            mFingerLockKey[i].index = i;
            LogHelper.d(" mFingerLockKey[i].bitKeyValid:" + mFingerLockKey[i].bitKeyValid
                    + " mFingerLockKey[i].cKey:" + mFingerLockKey[i].cKey + "    mFingerLockKey[i].bTypeKey:" + mFingerLockKey[i].bTypeKey + "   mFingerLockKey[i].bitKeyEnable:" + mFingerLockKey[i].bitKeyEnable);
        }


        for (int i = 0; i < 5; i++) {
            mFingerLockID[i] = new FingerLockKey();
            // ID slot i is 4 bytes at 96 + 4 * i: a flag byte (bit 0 valid, bit 1 enable), a type
            // byte, then a little-endian wId. Slot 4 spans 112..115, just before the timer at 116.
            mFingerLockID[i].bitIDValid = (byte) (data[96 + i * 4] >> 0 & 1);
            mFingerLockID[i].bitIDEnable = (byte) (data[96 + i * 4] >> 1 & 1);
            mFingerLockID[i].wId = Packet.byteArrayToShort_Little(data, 98 + i * 4);
            mFingerLockID[i].bTypeID = data[97 + i * 4];
            mFingerLockID[i].index = i;
            LogHelper.d(" mFingerLockID[i].bitIDValid:" + mFingerLockID[i].bitIDValid
                    + " mFingerLockID[i].wId:" + mFingerLockID[i].wId + "    mFingerLockID[i].bTypeID:" + mFingerLockID[i].bTypeID + "   mFingerLockID[i].bitIDEnable:" + mFingerLockID[i].bitIDEnable);
        }


        byte[] timerBytes = new byte[tFINGERPRINT_TIMER_INFO_STRUCT_SIZE];
        int index = 116;
        System.arraycopy(this.data, index, timerBytes, 0, tFINGERPRINT_TIMER_INFO_STRUCT_SIZE);
        setTimer(timerBytes);
        // Built from the first four record bytes, copied into uIndicatorByte at the start.
        this.uIndicator = Packet.byteArrayToInt_Little(uIndicatorByte);
        wId = Packet.byteArrayToShort_Little(data, 72);

        int indexPadding = 168;
        // Byte 168 holds flag bits: bit 0 valid, bit 1 enable, bit 2 admin, bit 3 card.
        // isAlarmUser reads the same bit 2 as bitAdmin, so the two always agree after parsing. For
        // example, 0x0B sets valid, enable and card, with admin clear.
        this.bitValid = (char) ((this.data[indexPadding] >>> 0) & 1);
        this.bitEnable = (char) ((this.data[indexPadding] >>> 1) & 1);
        this.bitAdmin = (char) ((this.data[indexPadding] >>> 2) & 1);
        this.isAlarmUser = (this.data[indexPadding] >>> 2 & 1) == 1 ? true : false;
        this.bit_has_card = (this.data[indexPadding] >>> 3 & 1) == 1 ? true : false;
        this.mcu_user_id = this.data[indexPadding + 1];

        LogHelper.d(" bit_has_card:" + bit_has_card + " mcu_user_id:" + mcu_user_id + "  data[indexPadding+164]:" + this.data[indexPadding]);
    }

    public void setuIndicator(int uIndicator) {
        this.uIndicator = uIndicator;
    }

    /**
     * 设置当前用户的密码
     */
    public void editPassWordFingerLockBeanBytesMore4Finger(String newCode, int keyIndex) {
        // The code fills the slot's 16 key bytes, zero-padded, so no byte of an older key stays.
        byte[] newKeyBytes = Arrays.copyOf(newCode.getBytes(), 16);
        System.arraycopy(newKeyBytes, 0, editData, 4 + 4 * 8 + 20 * keyIndex, 16);
        // 0xFF sets both the valid and enable bits, read back at 52 + 20 * keyIndex. The next byte
        // gets the type copied from the parsed slot, so keyIndex must be 0..2. keyIndex 1 writes
        // the key at 56..71, flags at 72 and type at 73.
        editData[4 + 48 + 20 * keyIndex] = (byte) 0xFF;
        editData[4 + 49 + 20 * keyIndex] = mFingerLockKey[keyIndex].bTypeKey;
    }

    /**
     * 编辑用户名
     */
    public void editNameBytesMore4Finger(String nameNew) {
        byte[] nameByteNew = new byte[32];
        // Clears the full 32-byte name field first so a shorter new name leaves no old bytes
        // behind; a name over 32 bytes is cut there, as the add record does.
        System.arraycopy(nameByteNew, 0, editData, 4, 32);
        System.arraycopy(nameNew.getBytes(), 0, editData, 4, Math.min(nameNew.getBytes().length, 32));
    }

    public void editTimeWeek(int week) {
        // The week int goes to offset 125, the week byte of the timer at 116. Its four bytes reach
        // 128, which the loop below clears as the first byte of the next timer block.
        System.arraycopy(Packet.intToByteArray_Little(week), 0, editData, 4 + 112 + 9, 4);
        byte[] emptyTimer = new byte[12];
        // Clears the timer blocks at 128, 140 and 152, so only the first block holds a schedule.
        for (int index = 1; index < 4; index++) {
            System.arraycopy(emptyTimer, 0, editData, 4 + 112 + 12 * index, 12);
        }
    }

    public void editTimeStartEnd(int timeStart, int timeEnd) {
        // Writes to 116 and 120, the same offsets setTimer reads as start and end.
        System.arraycopy(Packet.intToByteArray_Little(timeStart), 0, editData, 4 + 112, 4);
        System.arraycopy(Packet.intToByteArray_Little(timeEnd), 0, editData, 4 + 112 + 4, 4);
        byte[] emptyTimer = new byte[12];
        for (int index = 1; index < 4; index++) {
            System.arraycopy(emptyTimer, 0, editData, 4 + 112 + 12 * index, 12);
        }
    }

    public void deletePassWordFingerLockBeanBytesMore4Finger(int keyIndex) {
        byte[] emptyKeyBytes = new byte[16];
        System.arraycopy(emptyKeyBytes, 0, editData, 4 + 4 * 8 + 20 * keyIndex, 16);
        // Zeroing the flag byte clears both the valid and enable bits, and the type byte is zeroed
        // too.
        editData[4 + 48 + 20 * keyIndex] = 0x00;
        editData[4 + 49 + 20 * keyIndex] = 0x00;
    }

    public byte[] getEditFingerLockBeanBytesMore4Finger() {
        return editData;
    }

    public byte[] getAddFingerLockBeanBytesMore4Finger() {
        // The add record is 200 bytes: the parsed layout without its 4-byte uIndicator prefix, so
        // every offset is 4 lower. Key slot i is at 32 + 20 * i, and ID type i is at 93 + 4 * i
        // against 97 + 4 * i when parsed.
        byte[] recordBytes = new byte[204 - 4];
        byte[] nameByte = name.getBytes();
        if (nameByte.length > 32) {
            System.arraycopy(nameByte, 0, recordBytes, 0, 32);
        } else {
            System.arraycopy(nameByte, 0, recordBytes, 0, nameByte.length);
        }
        byte[] timerData = getTimerData();
        // The current timer goes to offset 144; the fixed timer below goes to 112.
        System.arraycopy(timerData, 0, recordBytes, 144, timerData.length);
        for (int i = 0; i < 3; i++) {
            byte[] cKeyBytes = mFingerLockKey[i].cKey.getBytes();
            System.arraycopy(cKeyBytes, 0, recordBytes, 32 + 20 * i, mFingerLockKey[i].cKey.getBytes().length);
            recordBytes[49 + 20 * i] = mFingerLockKey[i].bTypeKey;
        }
        for (int i = 0; i < 5; i++) {
            recordBytes[93 + 4 * i] = mFingerLockID[i].bTypeID;
            System.arraycopy(Packet.shortToByteArray_Little(mFingerLockID[i].wId), 0, recordBytes, 94 + 4 * i, 2);
        }
        // Fixed timer: start 0, end 1440, bytes 8 and 9 set to 0xFF. It is placed at 0 + 48 + 60 +
        // 4 = 112, which is 116 in the parsed layout.
        byte[] startBytes = Packet.intToByteArray_Little(0);
        byte[] endBytes = Packet.intToByteArray_Little(1440);
        System.arraycopy(startBytes, 0, timeByte, 0, 4);
        System.arraycopy(endBytes, 0, timeByte, 4, 4);
        timeByte[8] = (byte) 0xFF;
        timeByte[9] = (byte) 0xFF;
        System.arraycopy(timeByte, 0, recordBytes, 0 + 12 * 4 + 20 * 3 + 4, 12);
        recordBytes[160] = (byte) 0xFF;
        recordBytes[161] = (byte) 0xFF;
        int indexPadding = 156;
        // 0x7 sets bits 0..2 of the flag byte at 164 (168 when parsed), so parsing this record
        // would read valid, enable and admin as set. Byte 165, read back as mcu_user_id, is zero.
        recordBytes[indexPadding + 8] = 0x7;// 用户权限
        recordBytes[indexPadding + 9] = 0;
        return recordBytes;
    }

    public byte[] getFingerLockBeanBytes() {
        // Layout of the 156 bytes: name at 0..31, secret at 32..63, four copies of the timer at
        // 68, 80, 92 and 104, mode at 120 and capacity at 121.
        byte[] recordBytes = new byte[156];
        byte[] nameByte = name.getBytes();
        if (nameByte.length > 32) {
            System.arraycopy(nameByte, 0, recordBytes, 0, 32);
        } else {
            System.arraycopy(nameByte, 0, recordBytes, 0, nameByte.length);
        }
        byte[] mSecretByte = mSecret.getBytes();
        if (mSecretByte.length > 32) {
            System.arraycopy(mSecretByte, 0, recordBytes, 32, 32);
        } else {
            System.arraycopy(mSecretByte, 0, recordBytes, 32, mSecretByte.length);
        }
        byte mode = 7;// 用户权限
        recordBytes[156 - 36] = mode;
        byte[] startBytes = Packet.intToByteArray_Little(0);
        byte[] endBytes = Packet.intToByteArray_Little(1440);
        System.arraycopy(startBytes, 0, timeByte, 0, 4);
        System.arraycopy(endBytes, 0, timeByte, 4, 4);
        timeByte[8] = (byte) 0xFF;
        timeByte[9] = (byte) 0xFF;
        System.arraycopy(timeByte, 0, recordBytes, 68 + 12 * 0, 12);
        System.arraycopy(timeByte, 0, recordBytes, 68 + 12 * 1, 12);
        System.arraycopy(timeByte, 0, recordBytes, 68 + 12 * 2, 12);
        System.arraycopy(timeByte, 0, recordBytes, 68 + 12 * 3, 12);
        // Runs after the copies, so only byte 79, the last byte of the first timer copy, becomes
        // 0x3.
        recordBytes[68 + 12 - 1] = 0x3;

        byte nCapacity = (byte) (isAlarmUser ? 1 : 2);
        recordBytes[156 - 35] = nCapacity; // 0x1(Alarm1)  & 0x2(ordi)

        return recordBytes;
    }

    public String getmSecret() {
        return mSecret;
    }

    public void setmSecret(String mSecret) {
        this.mSecret = mSecret;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FingerLockBean(String mSecret, String name) {
        super();
        this.mSecret = mSecret;
        this.name = name;
    }

    public FingerLockBean(String mSecret, String name, String muserName, String mphone) {
        super();
        this.mSecret = mSecret;
        this.name = name;
        this.muserName = muserName;
        this.mphone = mphone;
    }

    public FingerLockBean() {
        super();
        for (int i = 0; i < 3; i++) {
            mFingerLockKey[i] = new FingerLockKey();
        }
        for (int i = 0; i < 5; i++) {
            mFingerLockID[i] = new FingerLockKey();
        }
    }

    public String getMuserName() {
        return muserName;
    }

    public void setMuserName(String muserName) {
        this.muserName = muserName;
    }

    public String getMphone() {
        return mphone;
    }

    public void setMphone(String mphone) {
        this.mphone = mphone;
    }

    public FingerLockKey[] getmFingerLockKey() {
        return mFingerLockKey;
    }

    public void setmFingerLockKey(FingerLockKey[] mFingerLockKey) {
        this.mFingerLockKey = mFingerLockKey;
    }

    public FingerLockKey[] getmFingerLockID() {
        return mFingerLockID;
    }

    public void setmFingerLockID(FingerLockKey[] mFingerLockID) {
        this.mFingerLockID = mFingerLockID;
    }

    @Override
    public int compareTo(FingerLockBean another) {
        // Sorts in ascending uIndicator order: 3 against 5 gives -2, so the method returns -1 and
        // 3 sorts first.
        int value = this.uIndicator - another.uIndicator;
        if (value >= 1) {
            return 1;
        } else if (value < 0) {
            return -1;
        }
        return 0;
    }
}
