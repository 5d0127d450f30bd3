package com.sylato.manager;

/**
 * RF sensor pairing result, as the match code relay hands it over.
 */
public class sSensorMatchCodeInfoType {
}
