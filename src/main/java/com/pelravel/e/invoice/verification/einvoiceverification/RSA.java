/*
 * Supplies the signing keys that a token's kid is matched against, and turns a registered key
 * string into an RSA public key. The kid from a token header is looked up in the list from getKID,
 * and the matching entry's value goes to getPublicKey2. The list is rebuilt on every call, so a
 * caller may change its copy without affecting others.
 */
package com.pelravel.e.invoice.verification.einvoiceverification;

import android.util.Base64;

import com.pelravel.e.invoice.verification.einvoiceverification.models.KeyValue;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * The key registry: the public keys that e-invoices may be signed with, each under the kid that
 * a token header names.
 */
public class RSA {

    /**
     * EINVTEST01 is a test key made for this project; its private half is test data only
     * (src/test/resources). The portals' real public keys go in this same list.
     */
    public static ArrayList<KeyValue> getKID() {
        // A kid with no entry here has no key to check against. The tests expect a file signed
        // under UNKNOWN01 to be reported as not matching.
        ArrayList<KeyValue> keys = new ArrayList<>();
        keys.add(new KeyValue("EINVTEST01",
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAroErErRgNViXkhbfKVkzfKVHVOKzOmJVT0d1l6MT8026rNsqhRLe4XG2bt4DpPhs2oqdX0Z83HEtgH8u/qA9XbvNBrMJvRvEkYtFU/dts23SUULNVMJI0HLkHukay9uyf24+4wbrkpnh3/UlGCWAdl0zciAY2Exb/jMWufSXlcc6Z5JiQ1IHNQNcTT/kng2DEawAc8+m8tVzjoB1Qw3Jh1dmIPEQj+iHX9rNTO8zOapDqFXpcsI6p4ElBMqe8ia069jVnmlkLCIrvb2rBjhwWNsqS1L5s5fGcX95Nan4lu56ORp5NsJxjk8PKBZxEXxKiKnbrwoc5E9qhIwvS9VvxQIDAQAB"));
        return keys;
    }

    /**
     * Builds the RSA public key from a registered value, base64 of its X.509 encoding.
     */
    public static RSAPublicKey getPublicKey2(String value) throws IOException, GeneralSecurityException {
        // Base64.DEFAULT accepts line breaks in the text. Malformed base64 makes decode throw
        // IllegalArgumentException, and bytes that are not an X.509 key make generatePublic throw
        // InvalidKeySpecException.
        byte[] encoded = Base64.decode(value, Base64.DEFAULT);
        // The cast holds because an RSA KeyFactory produces only RSA public keys.
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }
}
