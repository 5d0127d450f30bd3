package com.stream;

import com.Player.Source.TMp4FileInfo;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * Stand-in for the camera SDK's native MP4 parser: reads the file's boxes in Java. The video
 * track's tkhd gives the size, its mdhd the length, its stsz the frame count; null when the file
 * can't be read or has no video track.
 */
public class Mp4StreamParser {
	public TMp4FileInfo GetMp4FileInfo(String fileName) {
		try (RandomAccessFile file = new RandomAccessFile(fileName, "r")) {
			long pos = 0;
			while (pos + 8 <= file.length()) {
				file.seek(pos);
				long size = file.readInt() & 0xFFFFFFFFL;
				int type = file.readInt();
				if (size == 1) {
					size = file.readLong();
				} else if (size == 0) {
					size = file.length() - pos;
				}
				if (size < 8) {
					return null;
				}
				if (type == box("moov")) {
					byte[] moov = new byte[(int) size - 8];
					file.readFully(moov);
					return parseMoov(ByteBuffer.wrap(moov));
				}
				pos += size;
			}
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static int box(String name) {
		return ByteBuffer.wrap(name.getBytes()).getInt();
	}

	/** The content of the first child box of the given type, or null. */
	private static ByteBuffer child(ByteBuffer parent, String name) {
		ByteBuffer b = parent.duplicate();
		while (b.remaining() >= 8) {
			int start = b.position();
			int size = b.getInt();
			int type = b.getInt();
			if (size < 8 || size > b.remaining() + 8) {
				return null;
			}
			if (type == box(name)) {
				ByteBuffer content = b.slice();
				content.limit(size - 8);
				return content;
			}
			b.position(start + size);
		}
		return null;
	}

	private static TMp4FileInfo parseMoov(ByteBuffer moov) {
		ByteBuffer b = moov.duplicate();
		while (b.remaining() >= 8) {
			int start = b.position();
			int size = b.getInt();
			int type = b.getInt();
			if (size < 8 || size - 8 > b.remaining()) {
				return null;
			}
			ByteBuffer trak = b.slice();
			trak.limit(size - 8);
			b.position(start + size);
			if (type != box("trak")) {
				continue;
			}
			ByteBuffer mdia = child(trak, "mdia");
			ByteBuffer hdlr = mdia == null ? null : child(mdia, "hdlr");
			if (hdlr == null || hdlr.getInt(8) != box("vide")) {
				continue;
			}
			ByteBuffer tkhd = child(trak, "tkhd");
			ByteBuffer mdhd = child(mdia, "mdhd");
			ByteBuffer minf = child(mdia, "minf");
			ByteBuffer stbl = minf == null ? null : child(minf, "stbl");
			ByteBuffer stsz = stbl == null ? null : child(stbl, "stsz");
			if (tkhd == null || mdhd == null || stsz == null) {
				return null;
			}
			boolean v1 = mdhd.get(0) == 1;
			long timescale = mdhd.getInt(v1 ? 20 : 12) & 0xFFFFFFFFL;
			long duration = v1 ? mdhd.getLong(24) : mdhd.getInt(16) & 0xFFFFFFFFL;
			int sizeAt = tkhd.get(0) == 1 ? 88 : 76;
			TMp4FileInfo info = new TMp4FileInfo();
			info.width = tkhd.getInt(sizeAt) >>> 16;
			info.height = tkhd.getInt(sizeAt + 4) >>> 16;
			info.totalframenum = stsz.getInt(8);
			info.totaltime = timescale == 0 ? 0 : (int) (duration * 1000 / timescale);
			info.fps = duration == 0 ? 0 : (int) Math.round(info.totalframenum * (double) timescale / duration);
			return info;
		}
		return null;
	}
}
