/*
 * Holds one buyer's identifying, address and contact values as a plain bean. Each setter stores
 * its argument without checks, so null or empty strings pass through unchanged, and a value is
 * read back through the matching getter. It is nested in ValidJSONClass, so it is filled along
 * with that class.
 */
package com.pelravel.e.invoice.verification.einvoiceverification.models;

public class BuyerDtls {
    private String Gstin;
    private String LglNm;
    private String TrdNm;
    private String Pos;
    private String Addr1;
    private String Addr2;
    private String Loc;
    private String Stcd;
    private String Ph;
    private String Em;

    /**
     * Pin is the only numeric field here. A float holds every whole number up to 16,777,216
     * exactly, so a six-digit value such as 560001 round-trips. A leading zero or any non-digit
     * text cannot be kept, and a Pin that was never set reads as 0.0.
     */
    private float Pin;

    public String getGstin() {
        return Gstin;
    }

    public String getLglNm() {
        return LglNm;
    }

    public String getTrdNm() {
        return TrdNm;
    }

    public String getPos() {
        return Pos;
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

    public String getPh() {
        return Ph;
    }

    public String getEm() {
        return Em;
    }

    public String getStcd() {
        return Stcd;
    }

    public void setGstin(String gstin) {
        Gstin = gstin;
    }

    public void setLglNm(String lglNm) {
        LglNm = lglNm;
    }

    public void setTrdNm(String trdNm) {
        TrdNm = trdNm;
    }

    public void setPos(String pos) {
        Pos = pos;
    }

    public void setAddr1(String addr1) {
        Addr1 = addr1;
    }

    public void setAddr2(String addr2) {
        Addr2 = addr2;
    }

    public void setLoc(String loc) {
        Loc = loc;
    }

    public void setPin(float pin) {
        Pin = pin;
    }

    public void setPh(String ph) {
        Ph = ph;
    }

    public void setEm(String em) {
        Em = em;
    }

    public void setStcd(String stcd) {
        Stcd = stcd;
    }
}
