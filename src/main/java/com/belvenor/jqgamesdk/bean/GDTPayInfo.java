/*
 * Holds one order's bill number, its amount as text and a query counter, with plain getters and
 * setters that store any value, null included, as given.
 */
package com.belvenor.jqgamesdk.bean;

/**
 * GDT充值信息实体
 */

public class GDTPayInfo {
    private String cpBillNo;
    private String orderAmount;
    /**
     * Starts at zero; nothing in this class changes it except setQueryTimes.
     */
    private int queryTimes = 0;

    public String getCpBillNo() {
        return cpBillNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public int getQueryTimes() {
        return queryTimes;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setQueryTimes(int queryTimes) {
        this.queryTimes = queryTimes;
    }
}
