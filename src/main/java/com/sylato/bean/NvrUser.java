package com.sylato.bean;

/**
 * One NVR user account, as the NVR user relay hands it to the user screen.
 */
public class NvrUser {
}
