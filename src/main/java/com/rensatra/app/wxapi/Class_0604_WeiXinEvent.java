/*
 * Declares an empty public class with no fields or methods.
 */
package com.rensatra.app.wxapi;

public class Class_0604_WeiXinEvent {
}
