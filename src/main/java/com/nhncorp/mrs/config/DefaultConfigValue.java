/*
 * Default settings that MRSConfig copies into its fields when it is constructed. The fields are
 * static but not final, so changing one affects only instances created afterwards.
 */
package com.nhncorp.mrs.config;

public class DefaultConfigValue {
    static int DEFAULT_PORT = 1010;
    static int SEQUENCE_LOWER= 10000;
    static int SEQUENCE_HIGHER = 65535;
    static int MAX_RETRY_CONNECT = 10;
    static int CONNECTION_TIMEOUT = 3000;
    static int RECONNECT_TERM = 10000;
    static int ORDERED = 0;
    static int NO_DELAY = 0;
}
