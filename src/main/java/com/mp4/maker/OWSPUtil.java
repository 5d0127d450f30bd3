package com.mp4.maker;

/**
 * Byte helpers of the recorder's headers. For example, toLittleEndian(0x01020304) gives the bytes
 * 04 03 02 01.
 */
public class OWSPUtil {


	/**
	 * Reads 4 bytes as little-endian. bytes needs at least 4 elements.
	 */
	public static int ByteArrayToint(byte[] bytes)
	{
		int result = 0;
	    for ( int i =3; i >=0 ; i--)
	    {
	        result = (result << 8 ) | (bytes[i] & 0xFF);
	    }
	    return result;
	}
	
	/**
	 * Little-endian read of len bytes starting at off. With len above 2 the result is truncated to
	 * a short.
	 */
	public static short decodeShort(byte[] data, int off, int len) {
         short retval = 0;
         int i = 0;

         for (int j = off; j < len + off; j++, i++) {
                 retval += (0xFF & data[j]) << (8 * i);
         }
         return retval;
	}
	
	public static int decodeInt(byte[] data, int off, int len) {
        int retval = 0;
        int i = 0;

        for (int j = off; j < len + off; j++, i++) {
                retval += (0xFF & data[j]) << (8 * i);
        }
        return retval;
}
	
	public static byte[] decodeArray(byte[] data, int off, int len) {
        byte[] copy = new byte[len] ;
        
        int i = 0;
        for (int j = off; j < len + off; j++, i++) {
                copy[i]= data[j];
        }
        return copy;
	}
	
	
	/**
	 * Returns the distance from offset to the next 3- or 4-byte start code, which can be 0 when
	 * offset is already at one. If there is none, it returns the remaining length.
	 */
	public static int getNalLen(byte[] data, int offset){
		int i = offset;
		while(4+i <= data.length){
			byte byte1 = data[i];
			byte byte2 = data[i + 1];
			byte byte3 = data[i + 2];
			byte byte4 = data[i + 3];
			if(byte1 == 0x00 && byte2 == 0x00 && byte3 == 0x00 && byte4 == 0x01){
				return i - offset;
			}
			if(i == offset && byte1 == 0x00 && byte2 == 0x00 && byte3 == 0x01){
				return 0;
			}
			if(byte2 == 0x00 && byte3 == 0x00 && byte4 == 0x01){
				return i + 1 - offset;
			}
			i++;
		}
		
		return data.length - offset;
	}

	
	/**
	 * Returns the index of the first start code whose NAL type is not 9, or data.length if there
	 * is none. A start code with no NAL header after it is no NAL unit.
	 */
	public static int getFirstNalu(byte[] data){
		int i = 0;
		while(4+i <= data.length){
			byte byte1 = data[i];
			byte byte2 = data[i + 1];
			byte byte3 = data[i + 2];
			byte byte4 = data[i + 3];
			// NAL type 9 (access unit delimiter) is skipped
			if(byte1 == 0x00 && byte2 == 0x00 && byte3 == 0x00 && byte4 == 0x01){
				// at the end, no NAL header follows: skipped as well
				byte byte5 = 4+i < data.length ? data[i+4] : 9;
				if((byte5 & 0x1f)!=9){
					return i;
				}
			} else if(byte1 == 0x00 && byte2 == 0x00 && byte3 == 0x01){
				byte byte5 = data[i+3];
				if((byte5 & 0x1f)!=9){
					return i;
				}
			}
			i++;
		}
		
		return data.length;
	}

	public static byte[] toLittleEndian(int value) {
		byte[] bytes = new byte[4];
		bytes[0] = (byte)(value  & 0xFF);
		// The mask comes before the shift, so a negative int still yields the correct low bytes.
		bytes[1] = (byte)((value & 0xFF00 ) >> 8 );
		bytes[2] = (byte)((value & 0xFF0000 ) >> 16 );
		bytes[3] = (byte)((value & 0xFF000000 )>> 24 );
		return bytes;
	}
	
	public static byte[] toLittleEndian(short value) {
		byte[] bytes = new byte[2];
		bytes[0] = (byte)(value  & 0xFF);
		bytes[1] = (byte)((value & 0xFF00 ) >> 8 );
	
		return bytes;
	}
	
	/**
	 * Big-endian order: 0x01020304 gives the bytes 01 02 03 04.
	 */
	public static byte[] toBigEndian(int value) {
		byte[] bytes = new byte[4];
		bytes[3] = (byte)(value  & 0xFF);
		bytes[2] = (byte)((value & 0xFF00 ) >> 8 );
		bytes[1] = (byte)((value & 0xFF0000 ) >> 16 );
		bytes[0] = (byte)((value & 0xFF000000 )>> 24 );
		return bytes;
	}
	
}
