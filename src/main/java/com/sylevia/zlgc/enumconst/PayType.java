package com.sylevia.zlgc.enumconst;

/**
 * Lowercase names; any valueOf lookup must match them exactly.
 */
public enum PayType {
	alipay, // 支付宝支付
	weixinpay, // 微信支付
	unionpay, // 联行卡支付
	wallet // 钱包支付
}
