/*
 * Holds the price, product and count that doPay keeps for the platform's pay.
 */
package com.s.plugin.platform.data;

/**
 * 游戏的支付参数
 */
public class PayParams {
    public double price;
    public String productId;
    public String productName;
    public int count;
}
