package com.zenredor.sport.model.http;

import java.io.IOException;

/**
 * Exception thrown when the Base64 data cannot be parsed.
 */
 public class Base64DataException extends IOException {

    /**
     * Signals Base64 input that cannot be parsed; it is an IOException, so existing IOException
     * handlers also catch it.
     */
    public Base64DataException(String detailMessage) {
        super(detailMessage);
    }
}
