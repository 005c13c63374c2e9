/*
 * An immutable pair of a kid and its base64 public key. Both are set once in the constructor, and
 * neither is checked.
 */
package com.pelravel.e.invoice.verification.einvoiceverification.models;

/**
 * One registered signing key: the kid that a token header names, and the public key as base64
 * X.509.
 */
public class KeyValue {
    private final String key;
    private final String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
