package com.sylato.bean;

/**
 * One door lock user of the Haich list, as the log relay hands it over.
 */
public class HaichUserBean {
}
