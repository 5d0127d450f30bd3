package com.sylato.bean;

/**
 * One device login log entry.
 */
public class LoginBean {
}
