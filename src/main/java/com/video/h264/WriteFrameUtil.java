/*
 * Appends raw bytes to a named file in a garlaza folder under the app's external storage location,
 * opening and closing the stream on each call.
 */
package com.video.h264;

import android.content.Context;

import com.Player.Core.Utils.CommenUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WriteFrameUtil {
    /**
     * Appends len bytes to a file named name under the garlaza directory. It returns quietly when
     * the file cannot be opened.
     */
    public static void saveToLocal(Context context, byte[] buffer, int len, String name) {

        FileOutputStream outStream = null;

        try {

            File dir = null;
            File file = null;

            try {
                dir = new File (CommenUtil.getExternalStorageFile(context)+"/garlaza");
                if (!dir.exists())
                {
                    // The mkdirs result is ignored; if the folder is still missing, opening the
                    // file throws FileNotFoundException, an IOException caught below.
                    dir.mkdirs();
                }
                file = new File(dir, name);
                // Append mode, so repeated calls grow the file and nothing here truncates it.
                outStream = new FileOutputStream(file, true);

            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (outStream == null)
                return;

            // len must not exceed buffer.length, or an uncaught IndexOutOfBoundsException escapes.
            outStream.write(buffer, 0, len);
            outStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
