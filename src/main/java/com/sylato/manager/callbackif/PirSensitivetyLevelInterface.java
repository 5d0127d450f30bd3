package com.sylato.manager.callbackif;

/**
 * Results relayed by PirSensitivetyLevelCallback to the screen that listens.
 */
public interface PirSensitivetyLevelInterface {
    void setPirSensitivetyCallback(boolean isSet);
    void getPirSensitivetyLevelCallback(boolean isEnd, int level);
}
