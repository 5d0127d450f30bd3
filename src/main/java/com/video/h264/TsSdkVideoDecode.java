/*
 * Wraps one native decoder instance, identified by nativeHandle, behind H264DecodeInterface. init
 * or initEx must run first to obtain the handle. A caller then either decodes into an RGB buffer
 * in one step with DecodeOneFrame, or decodes with DecodeOneFrameEx and reads the picture with
 * Yuv2Rgb or GetYuv, and finally releases it with destroy. Methods that touch the handle are
 * synchronized, and results come back in two reused VideoFrameInfor objects that the next call
 * overwrites. createDecodeByType maps a requested type and the player's hardware-decode setting to
 * an initEx type; two helpers read CPU details from /sys and /proc.
 */
package com.video.h264;

import android.os.Handler;
import android.util.Log;

import com.Player.Core.PlayerCore;
import com.Player.Core.Utils.HardDecodeTools;
import com.video.VideoFrameInfor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.regex.Pattern;

public class TsSdkVideoDecode implements H264DecodeInterface {
    /**
     * -1 until init or initEx sets it; only Yuv2Rgb and GetYuv test for -1.
     */
    private long nativeHandle = -1;
    /**
     * Returned by DecodeOneFrame and Yuv2Rgb and refilled on each call, so callers must copy the
     * fields before calling again.
     */
    private VideoFrameInfor decodedFrameInfo = new VideoFrameInfor();
    private VideoFrameInfor yuvFrameInfo = new VideoFrameInfor();
    /**
     * The starting 2 means getCpuCount runs only after setDecodeNums(0); init only logs this
     * count, while initEx passes PlayerCore.decodeCpuNums to native code.
     */
    public int cpunum = 2;

    public static boolean isloadh264 = false;

    static {
        // This check always passes, because the initializer has already run, and the flag is set
        // even after a failed load; loading TsSdkffmpeg again after another class has loaded it is
        // ignored by the runtime.
        if (!isloadh264) {
            try {
                System.loadLibrary("TsSdkffmpeg");
                System.loadLibrary("TsSdkVideoDecode");
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                Log.e("have no new decord \n", "have no new decord user old decordlib again \n");
            }
            isloadh264 = true;
        } else {
            Log.e("have load decordlib \n", "have load decordlib \n");
        }
    }

    public static native int L264YUV2RGB(long handle, byte[] input, int length);

    public static native void YUV2RGB555(long handle, byte[] pRGBData);

    public static native void YUV2RGB565(long handle, byte[] pRGBData);

    public static native void YUV2RGB888(long handle, byte[] pRGBData);

    public static native void YUV2RGB444(long handle, byte[] pRGBData);

    public static native void YUV2BGR32(long handle, byte[] pRGBData);

    public static native void YUV2BGR888(long handle, byte[] pRGBData);

    public static native void YUV2RGB32(long handle, byte[] pRGBData);

    public static native int yuv420PDecodeToRGB565(byte DataDecImg[], byte DataDecYuv[], int m_iLastPicWidth,
                                                   int m_iLastPicHeight);

    public static native int GetPictureWidth(long handle);

    public static native int GetPictureHeight(long handle);

    public static native int GetPictureType(long handle);

    public static native int GetPictureNum(long handle);

    public static native void load_ffmpeg(String checkOnline);

    public static native void openFFmpegLog(int enable);

    public static native long L264Decode_InitEx(int frameType);

    /**
     * Static synchronized, so native initialisation from different instances runs one call at a
     * time.
     */
    public static synchronized native long L264Decode_InitExEx(int cpuNumber, int frameType);
    
    public static native int L264Decode_DecodeFrame(long handle, byte[] pbInBuf,
                                                    int inbufsize, byte[] pbOutBuf,
                                                    int nInLen, int nOutLen);

    public static native long L264Decode_Init();


    public static native int L264Decode_DecodeFrameEx(long handle, byte[] pbInBuf,
                                                      int inbufsize);

    public static native int L264Decode_End(long handle);

    public static native void L264GetYUV(long handle, byte[] pYUVBuf);

    /**
     * Counts entries of /sys/devices/system/cpu whose whole name is cpu plus one digit, so cpu0 to
     * cpu9 count and cpufreq or cpuidle do not. If the directory cannot be listed, listFiles gives
     * null, reading its length throws, and 1 is returned.
     */
    private int getCpuCount() {

        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {

                if (Pattern.matches("cpu[0-9]", pathname.getName())) {

                    return true;
                }
                return false;
            }

        }

        try {
            //Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());
            Log.d("CPU Count: ", "CPU Count: " + files.length);
            //Return the number of cores (virtual CPU devices)
            return files.length;
        } catch (Exception e) {
            Log.d("CPU Count: ", "CPU Count: Failed.");
            e.printStackTrace();
            //Default to return 1 core
            return 1;
        }
    }

    // H264DecodeInterface
    @Override
    public synchronized VideoFrameInfor DecodeOneFrame(ByteBuffer src, int len,
                                                       ByteBuffer rgbBuffer, int flags) {

        // array() hands over the whole backing array from index 0, ignoring position and offset,
        // so both buffers must be array-backed with data at the array start; flags goes in the
        // nInLen position and nOutLen is 0.
        int decodeLen = L264Decode_DecodeFrame(nativeHandle,
                src.array(), len, rgbBuffer.array(), flags,
                0);

        // A zero or negative native result zeroes all three fields, so callers can test
        // DecodeLength for a picture.
        if (decodeLen > 0) {
            decodedFrameInfo.DecodeLength = decodeLen;
            decodedFrameInfo.VideoWidth = GetPictureWidth(nativeHandle);
            decodedFrameInfo.VideoHeight = GetPictureHeight(nativeHandle);
        } else {
            decodedFrameInfo.DecodeLength = 0;
            decodedFrameInfo.VideoWidth = 0;
            decodedFrameInfo.VideoHeight = 0;
        }

        return decodedFrameInfo;
    }

    @Override
    public synchronized void destroy() {
        // nativeHandle keeps its value here, so the -1 checks do not catch later use; no call may
        // follow destroy.
        L264Decode_End(nativeHandle);
    }

    @Override
    public synchronized int init() {
        try {
            if (0 == cpunum) {
                cpunum = getCpuCount();
            }
            Log.d("init CPU Count: ", "CPU Count: " + cpunum);
            // Always asks for frame type 1; a missing native entry raises UnsatisfiedLinkError,
            // which falls back to L264Decode_Init. init returns 0 in both cases.
            nativeHandle = L264Decode_InitEx(1);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            nativeHandle = L264Decode_Init();
        }
        return 0;
    }

    @Override
    public synchronized int initEx(int iType) {

        try {
            if (0 == cpunum) {
                cpunum = getCpuCount();
            }
            // Only UnsatisfiedLinkError is caught; like init, initEx returns 0 and does not report
            // whether the handle is usable.
            nativeHandle = L264Decode_InitExEx(PlayerCore.decodeCpuNums, iType);
            Log.d("L264Decode_InitExEx", "L264Decode_InitExEx finish:" + iType);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            nativeHandle = L264Decode_Init();
        }
        return 0;
    }

    @Override
    public synchronized int DecodeOneFrameEx(ByteBuffer src, int len) {
        // There is no -1 check here; the native result is returned as is.
        return L264Decode_DecodeFrameEx(nativeHandle, src.array(), len);
    }

    @Override
    public synchronized VideoFrameInfor Yuv2Rgb(ByteBuffer rgbBuffer, int nRgbType) {
        int nWidth = 0;
        int nHeight = 0;
        if (-1 == nativeHandle) {
            decodedFrameInfo.VideoWidth = 0;
            decodedFrameInfo.VideoHeight = 0;
            decodedFrameInfo.DecodeLength = 0;
            Log.d("DecodeOneFrameEx", "-1 == H264decode ");
            return decodedFrameInfo;
        }
        // nRgbType travels in the native call's length parameter.
        L264YUV2RGB(nativeHandle, rgbBuffer.array(), nRgbType);

        nWidth = GetPictureWidth();
        nHeight = GetPictureHeight();
        decodedFrameInfo.VideoWidth = nWidth;
        decodedFrameInfo.VideoHeight = nHeight;
        // Counts 2 bytes per pixel whatever nRgbType was, e.g. 640x480 gives 614400.
        decodedFrameInfo.DecodeLength = nWidth * nHeight * 2;
        return decodedFrameInfo;
    }

    @Override
    public synchronized int GetPictureHeight() {
        return GetPictureHeight(nativeHandle);
    }

    @Override
    public synchronized int GetPictureWidth() {
        return GetPictureWidth(nativeHandle);
    }


    /**
     * Returns true only when the last ARM Processor line names version 6 and no later cpu family
     * line changes it. Only lines with exactly one colon are read; Processor is matched
     * case-sensitively, and the other keys ignore case.
     */
    public static boolean IsArmv6Cpu() {

        int nArmFamily = 0;
        String strName = null;

        try {
            // 读取CPU信息
            InputStream is = new FileInputStream("/proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(ir);
            try {
                String nameProcessor = "Processor";
                String nameFeatures = "Features";
                String nameModel = "model name";
                String nameFamily = "cpu family";
                while (true) {
                    String line;
                    if ((line = br.readLine()) == null) {
                        break;
                    }
                    String[] pairs = line.split(":");
                    if (pairs.length != 2)
                        continue;
                    String key = pairs[0].trim();
                    String val = pairs[1].trim();
                    if (key.compareTo(nameProcessor) == 0) {
                        // Example: ARMv6-compatible processor yields digits 6; without ARMv,
                        // indexOf gives -1, so the scan starts at index 3, and AArch64 Processor
                        // yields no digits, leaving the family unchanged.
                        int beginIndex = val.indexOf("ARMv") + "ARMv".length();
                        String strArmVersion = "";
                        for (int i = beginIndex; i < val.length(); i++) {
                            String str = val.charAt(i) + "";

                            if (str.matches("\\d"))
                                strArmVersion += str;
                            else
                                break;
                        }
                        Log.e("Phone Cpu", "Cpu Name is " + val);
                        strName = "ARM";
                        if (strArmVersion.length() != 0)
                            nArmFamily = Integer.parseInt(strArmVersion);
                    } else if (key.compareToIgnoreCase(nameFeatures) == 0) {
                        val.contains("neon");
                    } else if (key.compareToIgnoreCase(nameModel) == 0) {
                        if (val.contains("Intel")) {
                            strName = "INTEL";
                        }
                    } else if (key.compareToIgnoreCase(nameFamily) == 0) {
                        // A non-numeric value throws NumberFormatException, which the outer catch
                        // takes; that stops the scan but keeps the values already read.
                        nArmFamily = Integer.parseInt(val);
                    }
                }
            } finally {
                br.close();
                ir.close();
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != strName) {
            Log.e("cpuname \n", "cpuname is " + strName + " NO. is " + nArmFamily);
            if ("ARM".equals(strName) && (6 == nArmFamily))
                return true;
        }

        return false;
    }

    // H264DecodeInterface
    @Override
    public synchronized VideoFrameInfor GetYuv(ByteBuffer yuvBuffer) {
        int nWidth = 0;
        int nHeight = 0;
        if (-1 == nativeHandle) {
            yuvFrameInfo.VideoWidth = 0;
            yuvFrameInfo.VideoHeight = 0;
            yuvFrameInfo.DecodeLength = 0;
            Log.d("DecodeOneFrameEx", "-1 == H264decode ");
            return yuvFrameInfo;
        }
        L264GetYUV(nativeHandle, yuvBuffer.array());

        nWidth = GetPictureWidth();
        nHeight = GetPictureHeight();
        yuvFrameInfo.VideoWidth = nWidth;
        yuvFrameInfo.VideoHeight = nHeight;
        // The size of a 4:2:0 picture with integer division, e.g. 640x480 gives 460800 bytes.
        yuvFrameInfo.DecodeLength = nWidth * nHeight * 3 / 2;
        return yuvFrameInfo;
    }

    @Override
    public void setDecodeNums(int num) {
        cpunum = num;
    }

    @Override
    public void openLog(boolean isOpen) {
        openFFmpegLog(isOpen ? 1 : 0);
    }

    /**
     * Type 2 is treated as 3. Types 0 and 4 consult the player's hardware-decode setting and
     * getSupportDecoder, choosing initEx 5 or 0 and 6 or 4; types 1 and 3 init directly. Any other
     * type returns a decoder with no handle.
     */
    public static TsSdkVideoDecode createDecodeByType(PlayerCore playerCore, int type, Handler handler) {
        if (type == 2) type = 3;
        TsSdkVideoDecode decode = new TsSdkVideoDecode();
        if (playerCore.GetOpenLog()) Log.d("OpenLog", "L264Decode_InitExEx new LysH264Decode()");
        if (playerCore.GetOpenFFmpegLog()) decode.openLog(true);
        if (type == 0) {

            if (playerCore.isHardwareDecode()) {
                boolean supportH265Hardware = HardDecodeTools.getSupportDecoder(true);
                if (supportH265Hardware) {
                    decode.initEx(5);
                    if (playerCore.supportHardDecodeInterface != null) {
                        // Posted, so the support callback runs later on the handler's thread
                        // rather than inside this call.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                playerCore.supportHardDecodeInterface.isSupportHardDecode(5, true);
                            }
                        });
                    }
                } else {
                    decode.initEx(0);
                    if (playerCore.supportHardDecodeInterface != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                playerCore.supportHardDecodeInterface.isSupportHardDecode(5, false);
                            }
                        });
                    }
                    // Hardware decoding is switched off in the player when getSupportDecoder(true)
                    // reports no support.
                    playerCore.setHardwareDecode(false, null);
                }
            } else {
                decode.initEx(0);
            }
        } else if (type == 4) {
            int initEx = 0;
            if (playerCore.isHardwareDecode()) {
                boolean supportH264Hardware = HardDecodeTools.getSupportDecoder(false);
                if (supportH264Hardware) {
                    initEx = decode.initEx(6);
                    if (playerCore.supportHardDecodeInterface != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                playerCore.supportHardDecodeInterface.isSupportHardDecode(6, true);
                            }
                        });
                    }
                } else {
                    playerCore.setHardwareDecode(false, null);
                    if (playerCore.supportHardDecodeInterface != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                playerCore.supportHardDecodeInterface.isSupportHardDecode(6, false);
                            }
                        });
                    }
                    initEx = decode.initEx(4);
                }
            } else {
                initEx = decode.initEx(4);
            }
            if (initEx == -1) {
                decode = null;
            }
        } else if (type == 3) {
            decode.initEx(3);
        } else if (type == 1) {
            decode.initEx(1);
        }
        return decode;
    }
}
