/*
 * Holds the fields read from a signed QR code's data claim; the JSON fills them by reflection and
 * code reads them only through getters. A key missing from the JSON leaves its string null and its
 * number field zero. Keys with no field here, such as IrnDt, are ignored.
 */
package com.pelravel.e.invoice.verification.einvoiceverification;

/**
 * The "data" claim of a signed QR code. Field names follow the JSON keys, which Gson maps by name.
 */
public class QRDataModel {
    private String SellerGstin;
    private String BuyerGstin;
    private String DocNo;
    private String DocTyp;
    private String DocDt;
    private float TotInvVal;
    private int ItemCnt;
    private String MainHsnCode;
    private String Irn;

    public String getSellerGstin() {
        return SellerGstin;
    }

    public String getBuyerGstin() {
        return BuyerGstin;
    }

    public String getDocNo() {
        return DocNo;
    }

    public String getDocTyp() {
        return DocTyp;
    }

    public String getDocDt() {
        return DocDt;
    }

    public float getTotInvVal() {
        return TotInvVal;
    }

    public int getItemCnt() {
        return ItemCnt;
    }

    public String getMainHsnCode() {
        return MainHsnCode;
    }

    public String getIrn() {
        return Irn;
    }
}
