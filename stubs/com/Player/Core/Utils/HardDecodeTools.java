package com.Player.Core.Utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

/** Stand-in for the camera SDK's hardware-decoder probe, over Android's codec list. */
public class HardDecodeTools {
	/** Whether the device has a hardware (not software) decoder for H.265, or else H.264. */
	public static boolean getSupportDecoder(boolean isH265) {
		String mime = isH265 ? MediaFormat.MIMETYPE_VIDEO_HEVC : MediaFormat.MIMETYPE_VIDEO_AVC;
		for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
			// Android's own software codecs are named OMX.google.* and c2.android.*
			String name = info.getName();
			if (info.isEncoder() || name.startsWith("OMX.google.") || name.startsWith("c2.android.")) {
				continue;
			}
			for (String type : info.getSupportedTypes()) {
				if (type.equalsIgnoreCase(mime)) {
					return true;
				}
			}
		}
		return false;
	}
}
