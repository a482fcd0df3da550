// 渠道SDK的替身（stand-in），不是真正的QuickSDK：只有PlatformSDK调用到的成员。
package com.quicksdk.entity;

public class OrderInfo {

	private String cpOrderID, goodsName, goodsID, extrasParams;
	private int count;
	private double amount;

	/**
	 * Only cpOrderID is readable here; QuickSDK's OrderInfo has a getter per field.
	 */
	public String getCpOrderID() {
		return cpOrderID;
	}

	public void setCpOrderID(String cpOrderID) {
		this.cpOrderID = cpOrderID;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setGoodsID(String goodsID) {
		this.goodsID = goodsID;
	}

	public void setExtrasParams(String extrasParams) {
		this.extrasParams = extrasParams;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	@Override
	public String toString() {
		return cpOrderID + " " + goodsName + " " + goodsID + " x" + count + " " + amount + "元 " + extrasParams;
	}
}
