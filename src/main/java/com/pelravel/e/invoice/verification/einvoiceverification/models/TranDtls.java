/*
 * Holds the transaction block as five strings with getters only, none of them parsed or checked. A
 * key absent from the JSON leaves its getter returning null; for example, a record with only
 * TaxSch and SupTyp gives null for RegRev.
 */
package com.pelravel.e.invoice.verification.einvoiceverification.models;

/**
 * Plain holder for the transaction block: tax scheme, supply type, reverse charge, e-commerce
 * GSTIN and IGST on intra-state supply, kept as the raw strings of the JSON.
 */
public class TranDtls {
    private String TaxSch;
    private String SupTyp;
    private String RegRev;
    private String EcmGstin;
    private String IgstOnIntra;

    public String getTaxSch() {
        return TaxSch;
    }

    public String getSupTyp() {
        return SupTyp;
    }

    public String getRegRev() {
        return RegRev;
    }

    public String getEcmGstin() {
        return EcmGstin;
    }

    public String getIgstOnIntra() {
        return IgstOnIntra;
    }
}
