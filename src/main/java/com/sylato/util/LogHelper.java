/*
 * Thin layer over android.util.Log. Each method checks isLog first; when it is false, nothing is
 * logged and the methods that return int return -1. The d methods and the two-argument e write to
 * a local file through writeTofile instead when isLogWriteToFile is set, and return -1 in that
 * case. The shorter wrappers add the caller's file, method and line through getLogInfo, and the
 * three-argument forms build the logcat tag as "LogHelper <tag> <subTag>".
 */
package com.sylato.util;

import android.util.Log;

import com.sylato.MyActivityMix_UbiaApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogHelper {
	public static boolean isLog = true;
	private static final String ROOT_TAG = "LogHelper";
	public static boolean isLogSaveCrash = false;
	//为true时d/e日志写入本地文件
	public static boolean isLogWriteToFile = false;
	private static DateFormat formatter =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss  ");
	/**
	 * Appends one entry to myLog.txt in the logcat folder under UPDATE_APPLICATION_SAVE_URL,
	 * creating the folder when needed. The timestamp comes first, and the entry ends with two CRLF
	 * pairs, one added here and one in the write. Any failure is dropped silently.
	 */
	private static void writeTofile(String info){
		info += "\r\n";
		String time = formatter.format(new Date());//获取系统时间
		try {
			String path = MyActivityMix_UbiaApplication.UPDATE_APPLICATION_SAVE_URL + "/logcat/";
			File dir = new File(path );
			if (!dir.exists()) {
				dir.mkdirs();
			}
			FileOutputStream  outputStream = new FileOutputStream(path + "myLog.txt", true);
			outputStream.write((time + " --- " + info.toString()+"\r\n").getBytes());
			outputStream.flush();
			outputStream.close();
		} catch (Exception ex) {

		}

	}

	/**
	 * Returns -1 when the text went to the file and 0 when it went to logcat.
	 */
	public static final int d(String tag, String subTag, String msg) {
		if (isLog) {
			if (isLogWriteToFile) {
				writeTofile(String.format("%s %s %s", ROOT_TAG, tag, subTag)
						+ msg + "     " + Thread.currentThread());
				return -1;
			} else {
				Log.d(String.format("%s %s %s", ROOT_TAG, tag, subTag), msg + "     " + Thread.currentThread());
				return 0;
			}
		} else {
			return -1;
		}
	}

	public static final int d(String subTag, String msg) {
		if (isLog) {
			if (isLogWriteToFile) {
				writeTofile(subTag+ getLogInfo(msg)+"      " + Thread.currentThread());
				return -1;
			} else {
				// Passing "" as subTag leaves a trailing space in the tag: d("Net", "hi") logs
				// under "LogHelper Net ".
				return d(subTag, "", getLogInfo(msg)+"      " + Thread.currentThread());
			}
		} else {
			return -1;
		}
	}

	public static final int d(String msg) {
		if (isLog) {
			if (isLogWriteToFile) {
				writeTofile(getLogInfo(msg)+"      " + Thread.currentThread());
				return -1;
			} else {
				// ROOT_TAG is passed twice, so the full tag is "LogHelper LogHelper LogHelper".
				return d(ROOT_TAG, ROOT_TAG, getLogInfo(msg)+"      " + Thread.currentThread());
			}
		} else {
			return -1;
		}
	}

	/**
	 * Writes through Log.d with the thread appended, and never to the file.
	 */
	public static final int i(String tag, String subTag, String msg) {
		if (isLog) {
			Log.d(String.format("%s %s %s", ROOT_TAG, tag, subTag),
					msg + "     " + Thread.currentThread());
			return 0;
		} else {
			return -1;
		}
	}

	public static final int i(String tag, String msg) {
		if (isLog) {
			return i(tag, "", getLogInfo(msg));
		} else {
			return -1;
		}
	}

	/**
	 * Unlike the two-argument e, this form always goes to logcat, whatever isLogWriteToFile says.
	 */
	public static final int e(String tag, String subTag, String msg) {
		if (isLog) {
			Log.e(String.format("%s %s %s", ROOT_TAG, tag, subTag),
					msg + "     " + Thread.currentThread());
			return 0;
		} else {
			return -1;
		}
	}

	public static final int e(String tag, String msg) {
		if (isLog) {
			if (isLogWriteToFile) {
				writeTofile(getLogInfo(msg)+"      " + Thread.currentThread());
				return -1;
			} else {
				return e(tag, "", getLogInfo(msg) + "     " + Thread.currentThread());
			}
		} else {
			return -1;
		}
	}

	/**
	 * Returns the result of Log.v itself and, unlike the other forms, adds no thread text.
	 */
	public static final int v(String tag, String subTag, String msg) {
		if (isLog) {
			return Log.v(String.format("%s %s %s", ROOT_TAG, tag, subTag), msg);
		} else {
			return -1;
		}
	}

	public static final int v(String tag, String msg) {
		if (isLog) {
			return v(tag, "", getLogInfo(msg));
		} else {
			return -1;
		}
	}

	/**
	 * Frame 0 of the new exception's trace is getLogInfo and frame 1 is its caller, so frame 2 is
	 * the caller of that caller. Each wrapper here calls it directly, so the report names the
	 * wrapper's call site; when it is called from elsewhere, it names that caller's caller
	 * instead.
	 */
	public final static String getLogInfo(String msg) {
		StackTraceElement ste = new Exception().getStackTrace()[2];
		String format = "com.wise.dedian  File:%s, Function:%s, Line:%d, ThreadId:%d, %s";

		return String.format(format, ste.getFileName(), ste.getMethodName(),
				ste.getLineNumber(), Thread.currentThread().getId(), msg);
	}

	/**
	 * The tipOutPut methods log at info level under a fixed tag, except tipOutPut_w, which logs at
	 * warning level, and tipOutPut_frame, which uses beginstr as the tag.
	 */
	public static final void tipOutPut(String beginstr, String outputstr) {
		if (isLog) {
			Log.i("Tip", beginstr + " ------ " + outputstr);
		}
	}

	public static final void tipOutPut_w(String beginstr, String outputstr) {
		if (isLog) {
			Log.w("Tip", beginstr + " ------ " + outputstr);
		}
	}

	public static final void tipOutPut_frame(String beginstr, String outputstr) {
		if (isLog) {
			Log.i(beginstr, " ------ " + outputstr);
		}
	}

	public static final void tipOutPut_Audio(String beginstr, String outputstr) {
		if (isLog) {
			Log.i("Audio", beginstr + " ------ " + outputstr);
		}
	}

	public static final void tipOutPut_Talk(String beginstr, String outputstr) {
		if (isLog) {
			Log.i("Talk", beginstr + " ------ " + outputstr);
		}
	}

	public static final void tipOutPut_FrameChange(String beginstr, String outputstr) {
		if (isLog) {
			Log.i("FrameChange", beginstr + " ------ " + outputstr);
		}
	}

	public static final void tipOutPut_FrameSuccess(String beginstr, String outputstr) {
		if (isLog) {
			Log.i("FrameSuccess", beginstr + " ------ " + outputstr);
		}
	}

	public static final void tipOutPut_ReviceVideo(String beginstr, String outputstr) {
		if (isLog) {
			Log.i("FrameRevice", beginstr + " ------ " + outputstr);
		}
	}

	public static final void tipOutPut_NWTraffic(String beginstr, String outputstr) {
		if (isLog) {
			Log.i("NWTraffic", beginstr + " ------ " + outputstr);
		}
	}
}
