/*
 * Plain holder for one recharge order: order id, pay id, code type, recharge type and amount, set
 * and read through accessors. HReaderRechargeProtocolTest shows parserGoodOrderInfo filling payId
 * from the JSON productId and the two types from its own arguments.
 */
package com.welrofen.jjread.hreader.bean;

public class QReaderGoodOrder {

	private String orderId;
	private String payId;
	private int codeType;
	private int rechargeType;
	private int amount;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public String getPayId() {
		return payId;
	}

	public void setCodeType(int codeType) {
		this.codeType = codeType;
	}

	public int getCodeType() {
		return codeType;
	}

	public void setRechargeType(int rechargeType) {
		this.rechargeType = rechargeType;
	}

	public int getRechargeType() {
		return rechargeType;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}
}
