/*
 * Plain holder for one purchasable VIP product, with setters and getters only.
 * HReaderRechargeProtocolTest shows parserVipGoodList filling it from JSON: price from amount,
 * yPrice from yamount, proudctDesc from productDesc and openConfim from isOpenConfim. codeType and
 * rechargeType come from the parser's arguments, not the JSON.
 */
package com.welrofen.jjread.hreader.bean;

public class QReaderVipGood {

	private String productId;
	private String productName;
	private String proudctDesc;
	private int price;
	/**
	 * Stays 0 when the JSON has no yamount, per the parser test.
	 */
	private int yPrice;
	private int codeType;
	private String payCode;
	/**
	 * Held as text; the parser test expects "0" when the JSON lacks showLevel.
	 */
	private String showLevel;
	private boolean openConfim;
	private int rechargeType;

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductName() {
		return productName;
	}

	public void setProudctDesc(String proudctDesc) {
		this.proudctDesc = proudctDesc;
	}

	public String getProudctDesc() {
		return proudctDesc;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getPrice() {
		return price;
	}

	public void setYPrice(int yPrice) {
		this.yPrice = yPrice;
	}

	public int getYPrice() {
		return yPrice;
	}

	public void setCodeType(int codeType) {
		this.codeType = codeType;
	}

	public int getCodeType() {
		return codeType;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public String getPayCode() {
		return payCode;
	}

	public void setShowLevel(String showLevel) {
		this.showLevel = showLevel;
	}

	public String getShowLevel() {
		return showLevel;
	}

	public void setOpenConfim(boolean openConfim) {
		this.openConfim = openConfim;
	}

	public boolean isOpenConfim() {
		return openConfim;
	}

	public void setRechargeType(int rechargeType) {
		this.rechargeType = rechargeType;
	}

	public int getRechargeType() {
		return rechargeType;
	}
}
