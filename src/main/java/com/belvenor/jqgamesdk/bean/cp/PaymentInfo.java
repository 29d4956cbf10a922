/*
 * Holds the order the game asks to pay for. It is Serializable so that PayActivity can carry it in
 * an Intent extra. Every field is a string and defaults to empty, except the amount, which
 * defaults to "0".
 */
package com.belvenor.jqgamesdk.bean.cp;

import java.io.Serializable;

/**
 * 游戏传入的支付信息
 */
public class PaymentInfo implements Serializable {
    /**
     * The amount is kept as text and sent in the add-order JSON exactly as given, for example
     * "6.00"; nothing parses or checks it.
     */
    private String orderAmount = "0";   // 金额, 单位元, 如 "6.00"
    private String subject = "";
    private String remark = "";
    private String serverName = "";
    private String roleName = "";

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
