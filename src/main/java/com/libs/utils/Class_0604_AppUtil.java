package com.libs.utils;

/** The same app helpers under the name some callers use. */
public class Class_0604_AppUtil extends Class_0604_AppUtils {
}
