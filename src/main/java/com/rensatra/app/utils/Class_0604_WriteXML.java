/*
 * Writes data as XML to a caller-supplied writer using Android's XmlSerializer. WriteEvent writes
 * one Event element per alarm record under an Events root. WriteLocalConfig writes a LocalConfig
 * root holding the pan-tilt step. Neither closes the writer; the caller owns it.
 */
package com.rensatra.app.utils;

import android.util.Xml;

import com.libs.play.Class_0604_MessageInfo;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class Class_0604_WriteXML {


    /**
     * Returns true once the whole document is written. Any exception is swallowed and returns
     * false, so the declared exceptions never reach the caller.
     */
    public static boolean WriteEvent(List<Class_0604_MessageInfo> messageInfos, OutputStreamWriter outputStreamWriter) throws IllegalArgumentException, IllegalStateException, IOException {
        boolean flag = false;
        XmlSerializer serializer;
        try{
            serializer= Xml.newSerializer();
            serializer.setOutput(outputStreamWriter);
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "Events");

            // Each field goes through String.valueOf, so a null getter writes the text "null". The
            // "new" flag is written as "true" or "false".
            for(Class_0604_MessageInfo msg : messageInfos){

                serializer.startTag(null, "Event");

                serializer.startTag("", "ID");
                serializer.text(String.valueOf(msg.getId()));
                serializer.endTag("", "ID");

                serializer.startTag("", "AlarmId");
                serializer.text(String.valueOf(msg.getAlarmId()));
                serializer.endTag("", "AlarmId");

                serializer.startTag("", "Name");
                serializer.text(String.valueOf(msg.getName()));
                serializer.endTag("", "Name");

                serializer.startTag("", "Type");
                serializer.text(String.valueOf(msg.getType()));
                serializer.endTag("", "Type");

                serializer.startTag("", "Message");
                serializer.text(String.valueOf(msg.getMessage()));
                serializer.endTag("", "Message");

                serializer.startTag("", "Time");
                serializer.text(String.valueOf(msg.getTime()));
                serializer.endTag("", "Time");

                serializer.startTag("", "New");
                serializer.text(String.valueOf(msg.isNew()));
                serializer.endTag("", "New");

                serializer.endTag(null, "Event");
            }
            serializer.endTag(null, "Events");
            serializer.endDocument();
            flag = true;
        }catch (Exception e) {
            return flag;
        }
        return flag;
    }

    /**
     * Unlike WriteEvent, serializer exceptions propagate to the caller here.
     */
    public static void WriteLocalConfig(int ptzStep,OutputStreamWriter outputStreamWriter) throws IllegalArgumentException, IllegalStateException, IOException {
        XmlSerializer serializer= Xml.newSerializer();
        serializer.setOutput(outputStreamWriter);
        serializer.startDocument("UTF-8", true);
        serializer.startTag(null, "LocalConfig");

        serializer.startTag("", "ptzStep");
        serializer.text(String.valueOf(ptzStep));
        serializer.endTag("", "ptzStep");

        serializer.endTag(null, "LocalConfig");
        serializer.endDocument();
    }
}
