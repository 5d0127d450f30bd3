/*
 * Parses a 7-byte chunk header into a 4-byte int at offset 0, a byte at offset 4 and a short at
 * offset 5, using Packet's _Little helpers, then logs the three values; bak is not read from the
 * buffer.
 */
package com.sylato.bean;

import com.tutk.IOTC.Packet;
import com.sylato.util.LogHelper;

public class SetttingInfoHeadInfoType {
    public SetttingInfoHeadInfoType(byte[] b){
        packet_ns = Packet.byteArrayToInt_Little(b,0);
        packet_index = b[4];
        curr_packet_len = Packet.byteArrayToShort_Little(b,5);
        LogHelper.d(" 信息头 packet_ns:" + packet_ns + "  packet_index:" + packet_index
        +"    curr_packet_len:" + curr_packet_len);
    }
    public int packet_ns;  // 数据包序号
    public byte packet_index; //数据包分块序号
    public short curr_packet_len; //数据块长度
    public byte bak;
}
