/*
 * Parses the alarm XML with a pull parser: each Event start tag begins a new message that joins
 * the list at once, and the tags inside it set its fields by name, while tags before the first
 * Event and the Events wrapper are skipped.
 */
package com.rensatra.app.utils;

import android.util.Xml;

import com.libs.play.Class_0604_MessageInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Reads the alarm messages back from the XML file Class_0604_WriteXML wrote (none when it is missing). */
public class Class_0604_ReadRecord {
	public static List<Class_0604_MessageInfo> readEventRecord(String path) {
		List<Class_0604_MessageInfo> list = new ArrayList<>();
		try (FileInputStream in = new FileInputStream(path)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			Class_0604_MessageInfo info = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = parser.getName();
				if (tag.equals("Event")) {
					info = new Class_0604_MessageInfo();
					list.add(info);
				} else if (info != null && !tag.equals("Events")) {
					// nextText reads the element's text and stops on its end tag, so the loop's
					// next() moves on to the following element.
					String text = parser.nextText();
					switch (tag) {
						case "ID": info.setId(text); break;
						case "AlarmId": info.setAlarmId(text); break;
						case "Name": info.setName(text); break;
						// Text of Type that is not a number throws and ends the reading; New reads
						// as false unless its text is "true" in any case.
						case "Type": info.setType(Integer.parseInt(text)); break;
						case "Message": info.setMessage(text); break;
						case "Time": info.setTime(text); break;
						case "New": info.setNew(Boolean.parseBoolean(text)); break;
					}
				}
			}
		} catch (IOException | XmlPullParserException | NumberFormatException e) {
			// missing or unreadable file: what was read so far
		}
		// After a failure the list holds what was read so far, the last message with only the
		// fields read before the error.
		return list;
	}
}
