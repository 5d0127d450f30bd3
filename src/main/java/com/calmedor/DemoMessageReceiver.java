/*
 * Declares fields for a database helper, registration, topic, alias, account and time-window
 * strings, but defines no methods that read or write them.
 */
package com.calmedor;

import com.sylato.db.DataBaseHelper;

public class DemoMessageReceiver {
    private DataBaseHelper helper=null;
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;
    public static int APP_ICON = 0;
    private String TAG="xiaomi";
}
