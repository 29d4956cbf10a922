package com.weldatra.paysdk.entity;

/**
 * 玩贝支付成功的结果（非 null 即已支付）
 */
public class PTBPayResult {
}
