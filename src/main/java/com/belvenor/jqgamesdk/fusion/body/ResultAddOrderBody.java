/*
 * Body of the add-order reply; Gson fills the order id, which defaults to empty.
 */
package com.belvenor.jqgamesdk.fusion.body;

/**
 * 融合下单的回复
 */
public class ResultAddOrderBody {
    private String orderId = "";

    public String getOrderId() {
        return orderId;
    }
}
