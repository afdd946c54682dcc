package com.welrofen.jjread.hreader.recharge;

public class HReaderRechargeType
{
	public static final int ALIPAY = 1; //支付宝
	public static final int PHONE_FEE_PAY = 2; //手机话费
	public static final int BANK_PAY = 4;  //网银
	public static final int CSPAY = 5; // CS支付
	public static final int GIFT = 6; // 礼品卡
	public static final int CREDIT_CARD_PAY = 7; // 信用卡支付
	public static final int YEEPAY = 8; // 易宝支付
	public static final int TENPAY = 9; // 财付通支付
	public static final int USER_FIND_PAY = 10; // 用户找回
	public static final int WEIXIN_PAY = 11; //微信支付
	public static final int CARDPAY = 12; //卡支付
	public static final int PHONE_FEE_RENEW = 99; //手机话费续费
}
