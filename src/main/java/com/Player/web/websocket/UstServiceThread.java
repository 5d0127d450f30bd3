/*
 * Every 10 seconds, posts a ClientCore.getCurrentBestServer request to a Handler bound to the
 * looper of the thread that constructed this object, until setRun(false) is called.
 */
package com.Player.web.websocket;

import android.os.Handler;

public class UstServiceThread extends Thread {
    private boolean run = true;
    private Handler handler = new Handler();

    @Override
    public void run() {
        while (run) {
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Checked again after sleeping, so that stopping during the sleep posts no final
            // request.
            if (run) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ClientCore.getInstance().getCurrentBestServer("", handler);
                    }
                });
            }
        }
    }

    public boolean isRun() {
        return run;
    }

    public void setRun(boolean run) {
        this.run = run;
        if (!this.run) {
            this.interrupt();
        }
    }
}
