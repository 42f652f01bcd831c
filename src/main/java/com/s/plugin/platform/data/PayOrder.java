/*
 * Holds the order id that doPay hands to the platform's pay.
 */
package com.s.plugin.platform.data;

/**
 * 支付订单
 */
public class PayOrder {
    public String orderId;
}
