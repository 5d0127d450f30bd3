/*
 * Writes the messages as UTF-8 XML through Class_0604_WriteXML into the file at path and reports
 * whether that writer succeeded; an IOException gives false.
 */
package com.rensatra.app.utils;

import com.libs.play.Class_0604_MessageInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Saves the alarm messages to their XML file. */
public class Class_0604_SaveRecord {
	public static boolean saveEventXml(String path, List<Class_0604_MessageInfo> messageInfos) {
		// Opening the stream empties any old file first, so a failed write leaves it cut short.
		try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8)) {
			boolean written = Class_0604_WriteXML.WriteEvent(messageInfos, writer);
			writer.flush();
			return written;
		} catch (IOException e) {
			return false;
		}
	}
}
