/*
 * Holds a document's type, number and date as three strings stored as given, so no date format is
 * enforced and null passes through.
 */
package com.pelravel.e.invoice.verification.einvoiceverification.models;

public class DocDtls {
    private String Typ;
    private String No;
    private String Dt;

    public String getTyp() {
        return Typ;
    }

    public String getNo() {
        return No;
    }

    public String getDt() {
        return Dt;
    }

    public void setTyp(String typ) {
        Typ = typ;
    }

    public void setNo(String no) {
        No = no;
    }

    public void setDt(String dt) {
        Dt = dt;
    }
}
