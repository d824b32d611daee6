/*
 * Checked exception for rejected configuration input, thrown for example by
 * MRSConfig.setServerAddresses when an address string has no host token.
 */
package com.nhncorp.mrs.config;

public class MRSConfigureException extends Exception {
    private static final long serialVersionUID = -8952299296699413208L;

    public MRSConfigureException() {
        super();
    }

    public MRSConfigureException(String message) {
        super(message);
    }

    public MRSConfigureException(String message, Throwable cause) {
        super(message, cause);
    }

    public MRSConfigureException(Throwable cause) {
        super(cause);
    }
}
