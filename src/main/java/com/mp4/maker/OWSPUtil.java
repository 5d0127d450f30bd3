package com.mp4.maker;

/**
 * The byte helpers use little-endian order despite the name BigEdition. For example,
 * BigEdition(0x01020304) gives the bytes 04 03 02 01.
 */
public class OWSPUtil {


	/**
	 * Reads 4 bytes as little-endian. bRefArr needs at least 4 elements.
	 */
	public static int ByteArrayToint(byte[] bRefArr)
	{
		int iOutcome = 0;
	 	byte bLoop;
	    for ( int i =3; i >=0 ; i--)
	    {
	    	bLoop = bRefArr[i];
	        iOutcome = (iOutcome << 8 ) | (bLoop & 0xFF);
	    }
	    return iOutcome;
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
        byte[] dbuf = new byte[len] ;
        
        int i = 0;
        for (int j = off; j < len + off; j++, i++) {
                dbuf[i]= data[j];
        }
        return dbuf;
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

	public static byte[] BigEdition(int nLengthHost) {
		byte[] mTempbyte = new byte[4];
		mTempbyte[0] = (byte)(nLengthHost  & 0xFF);
		// The mask comes before the shift, so a negative int still yields the correct low bytes.
		mTempbyte[1] = (byte)((nLengthHost & 0xFF00 ) >> 8 );
		mTempbyte[2] = (byte)((nLengthHost & 0xFF0000 ) >> 16 );
		mTempbyte[3] = (byte)((nLengthHost & 0xFF000000 )>> 24 );
		return mTempbyte;
	}
	
	public static byte[] BigEdition(short nShortLength) {
		byte[] mTempbyte = new byte[2];
		mTempbyte[0] = (byte)(nShortLength  & 0xFF);
		mTempbyte[1] = (byte)((nShortLength & 0xFF00 ) >> 8 );
	
		return mTempbyte;
	}
	
	/**
	 * Big-endian order: 0x01020304 gives the bytes 01 02 03 04.
	 */
	public static byte[] LittleEdition(int nLengthHost) {
		byte[] mTempbyte = new byte[4];
		mTempbyte[3] = (byte)(nLengthHost  & 0xFF);
		mTempbyte[2] = (byte)((nLengthHost & 0xFF00 ) >> 8 );
		mTempbyte[1] = (byte)((nLengthHost & 0xFF0000 ) >> 16 );
		mTempbyte[0] = (byte)((nLengthHost & 0xFF000000 )>> 24 );
		return mTempbyte;
	}
	
}
