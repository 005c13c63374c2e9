/*
 * Holds one line of an invoice: descriptive strings for the item, plus float quantities, prices,
 * tax rates and tax amounts, each with a getter and setter pair. No member derives one value from
 * another or checks them, so totals, rates and tax amounts stay exactly as supplied. Any float
 * left unset reads as 0.0. ValidJSONClass keeps a list of these as its item lines.
 */
package com.pelravel.e.invoice.verification.einvoiceverification.models;

public class ItemList {
    /**
     * ItemNo is a float while SlNo is a String, so an item number of 1 reads back as 1.0, and SlNo
     * keeps its text, leading zeros included. Code that compares the two must convert one side
     * first.
     */
    private float ItemNo;
    private String   SlNo;
    private String IsServc;
    private String PrdDesc;
    private String HsnCd;
    private float Qty;
    private float FreeQty;
    private String Unit;
    /**
     * Every money field from UnitPrice on is a float with about seven significant digits, so
     * 123456.78 is stored as 123456.78125. Sums of these values can drift by small fractions, and
     * exact equality checks against decimal totals may fail.
     */
    private float UnitPrice;
    private float TotAmt;
    private float Discount;
    private float PreTaxVal;
    private float AssAmt;
    /**
     * Rates such as GstRt, CesRt and StateCesRt sit beside the amounts but are never applied here.
     * Setting a rate leaves IgstAmt, CgstAmt, SgstAmt and the Ces amounts unchanged.
     */
    private float GstRt;
    private float IgstAmt;
    private float CgstAmt;
    private float SgstAmt;
    private float CesRt;
    private float CesAmt;
    private float CesNonAdvlAmt;
    private float StateCesRt;
    private float StateCesAmt;
    private float StateCesNonAdvlAmt;
    private float OthChrg;
    /**
     * TotItemVal is stored, not summed: no method here recomputes it from AssAmt, the tax amounts
     * or OthChrg. It agrees with them only if whoever set it made it so.
     */
    private float TotItemVal ;

    public float getItemNo() {
        return ItemNo;
    }

    public String getSlNo() {
        return SlNo;
    }

    public String getIsServc() {
        return IsServc;
    }

    public String getPrdDesc() {
        return PrdDesc;
    }

    public String getHsnCd() {
        return HsnCd;
    }

    public float getQty() {
        return Qty;
    }

    public float getFreeQty() {
        return FreeQty;
    }

    public String getUnit() {
        return Unit;
    }

    public float getUnitPrice() {
        return UnitPrice;
    }

    public float getTotAmt() {
        return TotAmt;
    }

    public float getDiscount() {
        return Discount;
    }

    public float getPreTaxVal() {
        return PreTaxVal;
    }

    public float getAssAmt() {
        return AssAmt;
    }

    public float getGstRt() {
        return GstRt;
    }

    public float getIgstAmt() {
        return IgstAmt;
    }

    public float getCgstAmt() {
        return CgstAmt;
    }

    public float getSgstAmt() {
        return SgstAmt;
    }

    public float getCesRt() {
        return CesRt;
    }

    public float getCesAmt() {
        return CesAmt;
    }

    public float getCesNonAdvlAmt() {
        return CesNonAdvlAmt;
    }

    public float getStateCesRt() {
        return StateCesRt;
    }

    public float getStateCesAmt() {
        return StateCesAmt;
    }

    public float getStateCesNonAdvlAmt() {
        return StateCesNonAdvlAmt;
    }

    public float getOthChrg() {
        return OthChrg;
    }

    public float getTotItemVal() {
        return TotItemVal;
    }

    /**
     * Every float setter accepts any value, including negatives, NaN or infinity, with no range
     * check.
     */
    public void setItemNo(float itemNo) {
        ItemNo = itemNo;
    }

    public void setSlNo(String slNo) {
        SlNo = slNo;
    }

    public void setIsServc(String isServc) {
        IsServc = isServc;
    }

    public void setPrdDesc(String prdDesc) {
        PrdDesc = prdDesc;
    }

    public void setHsnCd(String hsnCd) {
        HsnCd = hsnCd;
    }

    public void setQty(float qty) {
        Qty = qty;
    }

    public void setFreeQty(float freeQty) {
        FreeQty = freeQty;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public void setUnitPrice(float unitPrice) {
        UnitPrice = unitPrice;
    }

    public void setTotAmt(float totAmt) {
        TotAmt = totAmt;
    }

    public void setDiscount(float discount) {
        Discount = discount;
    }

    public void setPreTaxVal(float preTaxVal) {
        PreTaxVal = preTaxVal;
    }

    public void setAssAmt(float assAmt) {
        AssAmt = assAmt;
    }

    public void setGstRt(float gstRt) {
        GstRt = gstRt;
    }

    public void setIgstAmt(float igstAmt) {
        IgstAmt = igstAmt;
    }

    public void setCgstAmt(float cgstAmt) {
        CgstAmt = cgstAmt;
    }

    public void setSgstAmt(float sgstAmt) {
        SgstAmt = sgstAmt;
    }

    public void setCesRt(float cesRt) {
        CesRt = cesRt;
    }

    public void setCesAmt(float cesAmt) {
        CesAmt = cesAmt;
    }

    public void setCesNonAdvlAmt(float cesNonAdvlAmt) {
        CesNonAdvlAmt = cesNonAdvlAmt;
    }

    public void setStateCesRt(float stateCesRt) {
        StateCesRt = stateCesRt;
    }

    public void setStateCesAmt(float stateCesAmt) {
        StateCesAmt = stateCesAmt;
    }

    public void setStateCesNonAdvlAmt(float stateCesNonAdvlAmt) {
        StateCesNonAdvlAmt = stateCesNonAdvlAmt;
    }

    public void setOthChrg(float othChrg) {
        OthChrg = othChrg;
    }

    public void setTotItemVal(float totItemVal) {
        TotItemVal = totItemVal;
    }
}
