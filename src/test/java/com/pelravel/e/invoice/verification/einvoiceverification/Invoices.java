/*
 * Builds signed tokens and portal-style response files for the activity tests, and reads back what
 * those activities stored or showed. token signs a record string with RS256 under a chosen kid.
 * testKey loads the private half that matches the registered test key, while otherKey makes an
 * unrelated key whose signatures must fail. portalResponse wraps two tokens in the JSON a user
 * would share. records reads a database path, and latestAlert reads the newest dialog's message.
 */
package com.pelravel.e.invoice.verification.einvoiceverification;

import android.app.Dialog;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

/** Signed test invoices, made as the portal makes them but with the project's test key. */
final class Invoices {

    /**
     * Shared by QR_DATA, INVOICE_DATA and portalResponse, so tests can check that every screen and
     * record carries the same IRN.
     */
    static final String IRN = "8e1f05a2d9c4b7e6f3a0918273645546a7b8c9d0e1f2a3b4c5d6e7f8091a2b3c";

    /**
     * The keys match the QRDataModel fields, plus an IrnDt key that the model has no field for.
     * The total of 1180.5 is the value the sheet shows through the rupee format.
     */
    static final String QR_DATA = "{\"SellerGstin\":\"29AAAPL1234C1ZV\",\"BuyerGstin\":\"27AAACB5678D1ZQ\","
            + "\"DocNo\":\"INV/2026/001\",\"DocTyp\":\"INV\",\"DocDt\":\"01/12/2026\",\"TotInvVal\":1180.5,"
            + "\"ItemCnt\":2,\"MainHsnCode\":\"8471\",\"Irn\":\"" + IRN + "\",\"IrnDt\":\"2026-12-01 10:00:00\"}";

    /**
     * The full invoice record goes into the SignedInvoice token as a string, so tests compare it
     * character for character with what the page receives.
     */
    static final String INVOICE_DATA = "{\"AckNo\":112610000000001,\"AckDt\":\"2026-12-01 10:00:00\",\"Irn\":\"" + IRN
            + "\",\"Version\":\"1.1\",\"TranDtls\":{\"TaxSch\":\"GST\",\"SupTyp\":\"B2B\"},"
            + "\"DocDtls\":{\"Typ\":\"INV\",\"No\":\"INV/2026/001\",\"Dt\":\"01/12/2026\"},"
            + "\"SellerDtls\":{\"Gstin\":\"29AAAPL1234C1ZV\",\"LglNm\":\"Seller Pvt Ltd\",\"Loc\":\"Bengaluru\",\"Pin\":560001,\"Stcd\":\"29\"},"
            + "\"BuyerDtls\":{\"Gstin\":\"27AAACB5678D1ZQ\",\"LglNm\":\"Buyer Ltd\",\"Pos\":\"27\",\"Loc\":\"Mumbai\",\"Pin\":400001,\"Stcd\":\"27\"},"
            + "\"ItemList\":[{\"SlNo\":\"1\",\"PrdDesc\":\"Laptop\",\"HsnCd\":\"8471\",\"Qty\":1,\"UnitPrice\":1000,"
            + "\"AssAmt\":1000,\"GstRt\":18,\"IgstAmt\":180,\"TotItemVal\":1180}],"
            + "\"ValDtls\":{\"AssVal\":1000,\"IgstVal\":180,\"TotInvVal\":1180}}";

    static Key testKey() throws Exception {
        try (InputStream in = Invoices.class.getResourceAsStream("/test-signing-key.pk8.b64")) {
            // The MIME decoder skips the line breaks in the resource file. The decoded bytes are
            // PKCS#8, the format generatePrivate needs for an RSA private key.
            byte[] encoded = Base64.getMimeDecoder().decode(new String(in.readAllBytes(), StandardCharsets.US_ASCII));
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(encoded));
        }
    }

    static Key otherKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // Each call makes a fresh 2048-bit pair, so its signatures cannot be verified with the
        // registered test public key.
        generator.initialize(2048);
        return generator.generateKeyPair().getPrivate();
    }

    /**
     * A token as the portal signs it: the kid in the header, the record as the "data" string. The
     * header also names its certificate's address, whose '?' makes its base64url text hold '_'.
     */
    static String token(Key key, String kid, String issuer, String data) {
        // The LinkedHashMap keeps data ahead of iss in the payload.
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("data", data);
        // A null issuer leaves iss out entirely, which the QR error test expects to be reported as
        // missing values.
        if (issuer != null) {
            claims.put("iss", issuer);
        }
        // setClaims sets the whole claim set from the map, and compact joins the header, payload
        // and signature with dots.
        return Jwts.builder().setHeaderParam("kid", kid).setHeaderParam("x5u", "https://einvoice.example/cert?kid=" + kid)
                .setClaims(claims).signWith(key, SignatureAlgorithm.RS256).compact();
    }

    /** The portal's response to a signed invoice request, the file that users upload or share. */
    static String portalResponse(String kid) throws Exception {
        // AckNo is a string here but a number inside INVOICE_DATA. Both tokens use the test key
        // and the same kid, so passing an unknown kid affects both. The three e-way bill fields
        // are the ones the page's init call receives.
        return new JSONObject()
                .put("AckNo", "112610000000001").put("AckDt", "2026-12-01 10:00:00").put("Irn", IRN)
                .put("SignedInvoice", token(testKey(), kid, "NIC", INVOICE_DATA))
                .put("SignedQRCode", token(testKey(), kid, "NIC", QR_DATA))
                .put("Status", "ACT").put("EwbNo", "391000000001")
                .put("EwbDt", "2026-12-01 10:05:00").put("EwbValidTill", "2026-12-02 23:59:00")
                .toString();
    }

    /** The records stored under a path of the database stand-in, by push key. */
    @SuppressWarnings("unchecked")
    static Map<String, Map<String, Object>> records(String path) {
        // Reads the value held at the path right now; null means nothing has been stored there
        // yet, and it becomes an empty map.
        Object value = FirebaseDatabase.getInstance().getReference(path).getValue();
        // Copying into a LinkedHashMap keeps the source map's iteration order. Tests rely on that
        // order to find the newest record at the index equal to the old count.
        return value == null ? new LinkedHashMap<>() : new LinkedHashMap<>((Map<String, Map<String, Object>>) value);
    }

    static String latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the message view of the newest dialog created anywhere in the test, or returns
        // null if no dialog has been shown.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Holds static helpers only and is never instantiated.
     */
    private Invoices() {
    }
}
