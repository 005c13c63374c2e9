/*
 * Groups one invoice's parts: TranDtls, DocDtls, SellerDtls, BuyerDtls, a list of ItemList lines
 * and ValDtls, together with the AckNo, AckDt, Irn and Version strings. It stores references only.
 * The getters return the held objects and the list itself, so changes made through them show up
 * here. When JSON is read into this class, the nested classes are filled along with it.
 */
package com.pelravel.e.invoice.verification.einvoiceverification.models;

import java.util.ArrayList;

public class ValidJSONClass {

    private TranDtls TranDtls;
    private DocDtls DocDtls;
    private SellerDtls SellerDtls;
    private BuyerDtls BuyerDtls;
    /**
     * This empty list never survives construction, because the only constructor assigns itemList
     * over it. Passing null leaves ItemList null, and getItemList then returns null.
     */
    private ArrayList<ItemList> ItemList = new ArrayList<>();
    private ValDtls ValDtls;
    /**
     * Kept as a String, as in SignedInvoiceModel: a float can't hold every long acknowledgement
     * number. Gson takes the JSON number's digits as they are.
     */
    private String AckNo;
    private String AckDt;
    private String Irn;
    private String Version;

    /**
     * Each argument is stored as passed, without copying the list or checking for null. There is
     * no no-argument constructor.
     */
    public ValidJSONClass(TranDtls tranDtls, DocDtls docDtls, SellerDtls sellerDtls, BuyerDtls buyerDtls, ArrayList<ItemList> itemList, ValDtls valDtls, String ackNo, String ackDt, String irn, String version) {
        TranDtls = tranDtls;
        DocDtls = docDtls;
        SellerDtls = sellerDtls;
        BuyerDtls = buyerDtls;
        ItemList = itemList;
        ValDtls = valDtls;
        AckNo = ackNo;
        AckDt = ackDt;
        Irn = irn;
        Version = version;
    }

    public TranDtls getTranDtls() {
        return TranDtls;
    }

    public void setTranDtls(TranDtls tranDtls) {
        TranDtls = tranDtls;
    }

    public DocDtls getDocDtls() {
        return DocDtls;
    }

    public void setDocDtls(DocDtls docDtls) {
        DocDtls = docDtls;
    }

    public SellerDtls getSellerDtls() {
        return SellerDtls;
    }

    public void setSellerDtls(SellerDtls sellerDtls) {
        SellerDtls = sellerDtls;
    }

    public BuyerDtls getBuyerDtls() {
        return BuyerDtls;
    }

    public void setBuyerDtls(BuyerDtls buyerDtls) {
        BuyerDtls = buyerDtls;
    }

    public ArrayList<ItemList> getItemList() {
        return ItemList;
    }

    /**
     * The caller's list is kept as is, so later additions the caller makes to it change this
     * invoice's items.
     */
    public void setItemList(ArrayList<ItemList> itemList) {
        ItemList = itemList;
    }

    public ValDtls getValDtls() {
        return ValDtls;
    }

    public void setValDtls(ValDtls valDtls) {
        ValDtls = valDtls;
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

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }


}
