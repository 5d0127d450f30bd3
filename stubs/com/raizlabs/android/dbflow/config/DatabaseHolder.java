package com.raizlabs.android.dbflow.config;

/** Stand-in for DBFlow's holder of the generated database definitions (see FlowManager). */
public class DatabaseHolder {
}
