/*
 * Carries the acknowledgement, Irn, signed payloads, Status and Ewb values for one invoice, all as
 * strings. Its fields are public, so code may write them directly and bypass the setters, and the
 * getters and setters add no checks. An instance can be built empty and filled field by field, or
 * filled at once through the nine-argument constructor.
 */
package com.pelravel.e.invoice.verification.einvoiceverification.models;

public class SignedInvoiceModel {

    /**
     * AckNo is a String here and in ValidJSONClass.
     */
    public String AckNo;
    /**
     * AckDt, EwbDt and EwbValidTill are kept as unparsed strings, so no format is enforced.
     * Comparing them as text orders them only if their format happens to sort that way.
     */
    public String AckDt;
    public String Irn;
    public String SignedInvoice;
    public String SignedQRCode;
    public String Status;
    public String EwbNo;
    public String EwbDt;
    public String EwbValidTill ;

    /**
     * The empty constructor leaves every field null. A reflective JSON mapper, or a caller setting
     * fields one by one, starts from that state.
     */
    public SignedInvoiceModel(){

    }

    /**
     * All nine arguments are Strings taken in field order, so swapping two of them still compiles
     * and stores the values under the wrong fields.
     */
    public SignedInvoiceModel(String ackNo, String ackDt, String irn, String signedInvoice, String signedQRCode, String status, String ewbNo, String ewbDt, String ewbValidTill) {
        AckNo = ackNo;
        AckDt = ackDt;
        Irn = irn;
        SignedInvoice = signedInvoice;
        SignedQRCode = signedQRCode;
        Status = status;
        EwbNo = ewbNo;
        EwbDt = ewbDt;
        EwbValidTill = ewbValidTill;
    }

    public String getAckNo() {
        return AckNo;
    }

    public void setAckNo(String ackNo) {
        AckNo = ackNo;
    }

    public String getAckDt() {
        return AckDt;
    }

    public void setAckDt(String ackDt) {
        AckDt = ackDt;
    }

    public String getIrn() {
        return Irn;
    }

    public void setIrn(String irn) {
        Irn = irn;
    }

    public String getSignedInvoice() {
        return SignedInvoice;
    }

    public void setSignedInvoice(String signedInvoice) {
        SignedInvoice = signedInvoice;
    }

    public String getSignedQRCode() {
        return SignedQRCode;
    }

    public void setSignedQRCode(String signedQRCode) {
        SignedQRCode = signedQRCode;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getEwbNo() {
        return EwbNo;
    }

    public void setEwbNo(String ewbNo) {
        EwbNo = ewbNo;
    }

    public String getEwbDt() {
        return EwbDt;
    }

    public void setEwbDt(String ewbDt) {
        EwbDt = ewbDt;
    }

    public String getEwbValidTill() {
        return EwbValidTill;
    }

    public void setEwbValidTill(String ewbValidTill) {
        EwbValidTill = ewbValidTill;
    }
}
