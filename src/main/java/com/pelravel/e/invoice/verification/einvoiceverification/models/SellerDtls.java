/*
 * Carries the seller block of an invoice record in fields named after the JSON keys, which code
 * reads only through getters. A key missing from the JSON leaves its string null and Pin zero.
 * Reading a PIN such as 560001 into a float keeps it exact, since a float holds every whole number
 * up to 16777216.
 */
package com.pelravel.e.invoice.verification.einvoiceverification.models;

/**
 * Plain holder for the seller block with no validation, like BuyerDtls. Pin is a float there too.
 */
public class SellerDtls {
    private String Gstin;
    private String LglNm;
    private String TrdNm;
    private String Addr1;
    private String Addr2;
    private String Loc;
    private float Pin;
    private String Stcd;
    private String Ph;
    private String Em;

    public String getGstin() {
        return Gstin;
    }

    public String getLglNm() {
        return LglNm;
    }

    public String getTrdNm() {
        return TrdNm;
    }

    public String getAddr1() {
        return Addr1;
    }

    public String getAddr2() {
        return Addr2;
    }

    public String getLoc() {
        return Loc;
    }

    public float getPin() {
        return Pin;
    }

    public String getStcd() {
        return Stcd;
    }

    public String getPh() {
        return Ph;
    }

    public String getEm() {
        return Em;
    }
}
