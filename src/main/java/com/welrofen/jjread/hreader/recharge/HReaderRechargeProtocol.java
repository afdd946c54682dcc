/*
 * Turns recharge server JSON into beans: one method builds an order from a JSON object, the other
 * builds a list of VIP goods from a JSON array. Fields are read with opt getters, so a missing key
 * takes its default instead of failing. The charge and recharge types come from the caller, not
 * from the JSON. Empty input or any exception while parsing yields null.
 */
package com.welrofen.jjread.hreader.recharge;

import android.text.TextUtils;

import com.welrofen.jjread.hreader.bean.QReaderGoodOrder;
import com.welrofen.jjread.hreader.bean.QReaderVipGood;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HReaderRechargeProtocol
{
	public static QReaderGoodOrder parserGoodOrderInfo(String resString, int codeType, int rechargeType)
	{
		if(TextUtils.isEmpty(resString))
		{
			return null;
		}
		try
		{
			JSONObject jsonObject = new JSONObject(resString);
			QReaderGoodOrder goodOrder = new QReaderGoodOrder();
			goodOrder.setOrderId(jsonObject.optString("orderId", ""));
			// The response key productId is stored as the order's pay id.
			goodOrder.setPayId(jsonObject.optString("productId", ""));
			goodOrder.setCodeType(codeType);
			goodOrder.setRechargeType(rechargeType);
			goodOrder.setAmount(jsonObject.optInt("amount", 0));
			return goodOrder;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * <p>每个元素的字段：
		"productId":计费协议ID,
		"productName":产品名称,
		"productDesc":产品描述,
		"amount":价格,
		"yamount",
		"payCode",
		"showLevel":显示等级（默认"0"）,
		"isOpenConfim":true or false 是否开启二次确认
		</p>
	 * @param resString 商品列表的JSON数组
	 * @param rechargeType 充值方式
	 * @param codeType 计费类型
	 * @return 解析出的商品列表，解析失败时为null
	 */
	public static List<QReaderVipGood> parserVipGoodList(String resString, int rechargeType, int codeType)
	{
		if(TextUtils.isEmpty(resString))
		{
			return null;
		}
		try
		{
			JSONArray jsonArray = new JSONArray(resString);
			// An empty array still parses and returns an empty list, not null, so callers can tell
			// "no goods" apart from a failure.
			List<QReaderVipGood> vipList = new ArrayList<QReaderVipGood>();
			if(jsonArray.length() > 0)
			{
				for(int i = 0; i < jsonArray.length(); ++i)
				{
					// optJSONObject yields null for a non-object element; the next field read then
					// throws, the catch below takes it, and the whole call returns null rather
					// than a partial list.
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					QReaderVipGood vipGood = new QReaderVipGood();
					vipGood.setProductId(jsonObject.optString("productId", ""));
					vipGood.setProductName(jsonObject.optString("productName", ""));
					vipGood.setProudctDesc(jsonObject.optString("productDesc", ""));
					vipGood.setPrice(jsonObject.optInt("amount", 0));
					vipGood.setYPrice(jsonObject.optInt("yamount", 0));
					vipGood.setCodeType(codeType);
					vipGood.setPayCode(jsonObject.optString("payCode", ""));
					vipGood.setShowLevel(jsonObject.optString("showLevel", "0"));
					vipGood.setOpenConfim(jsonObject.optBoolean("isOpenConfim", false));
					vipGood.setRechargeType(rechargeType);
					vipList.add(vipGood);
				}
			}
			return vipList;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
