/*
 * Holds invoice-wide value totals as float fields with plain getters and setters, and is nested in
 * ValidJSONClass. Nothing here derives one total from another or from the ItemList lines. Each
 * value is only what was set, and 0.0 if it was never set.
 */
package com.pelravel.e.invoice.verification.einvoiceverification.models;

public class ValDtls {
    private float AssVal;
    private float CgstVal;
    private float SgstVal;
    private float IgstVal;
    private float CesVal;
    private float StCesVal;
    private float Discount;
    private float OthChrg;
    /**
     * RndOffAmt may be negative as well as positive, since no setter limits the range. Because of
     * float rounding, 0.1 is stored as about 0.100000001, so compare these totals with a tolerance
     * rather than ==.
     */
    private float RndOffAmt;
    private float TotInvVal;

    public float getAssVal() {
        return AssVal;
    }

    public float getCgstVal() {
        return CgstVal;
    }

    public float getSgstVal() {
        return SgstVal;
    }

    public float getIgstVal() {
        return IgstVal;
    }

    public float getCesVal() {
        return CesVal;
    }

    public float getStCesVal() {
        return StCesVal;
    }

    public float getDiscount() {
        return Discount;
    }

    public float getOthChrg() {
        return OthChrg;
    }

    public float getRndOffAmt() {
        return RndOffAmt;
    }

    public float getTotInvVal() {
        return TotInvVal;
    }

    public void setAssVal(float assVal) {
        AssVal = assVal;
    }

    public void setCgstVal(float cgstVal) {
        CgstVal = cgstVal;
    }

    public void setSgstVal(float sgstVal) {
        SgstVal = sgstVal;
    }

    public void setIgstVal(float igstVal) {
        IgstVal = igstVal;
    }

    public void setCesVal(float cesVal) {
        CesVal = cesVal;
    }

    public void setStCesVal(float stCesVal) {
        StCesVal = stCesVal;
    }

    public void setDiscount(float discount) {
        Discount = discount;
    }

    public void setOthChrg(float othChrg) {
        OthChrg = othChrg;
    }

    public void setRndOffAmt(float rndOffAmt) {
        RndOffAmt = rndOffAmt;
    }

    public void setTotInvVal(float totInvVal) {
        TotInvVal = totInvVal;
    }
}
