/*
 * Checks and reports recharge orders against the server on background threads. queryOrder polls
 * the order status up to five times with growing pauses. Each poll joins the common parameters
 * with a time and an order id, encrypts them with DESede into the single form field p, posts them
 * and decrypts the nested result. clientNotifyPay sends one encrypted notice in the same way. Both
 * pass a boolean to their callback through runOnUiThread, so the callback runs on the activity's
 * UI thread, and a null callback is skipped.
 */
package com.welrofen.jjread.hreader.recharge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.welrofen.jjread.hreader.bean.QReaderGoodOrder;
import com.welrofen.jjread.hreader.bean.QReaderVipGood;
import com.welrofen.jjread.hreader.net.HttpHelper;
import com.welrofen.jjread.hreader.utils.HReaderDESedeCodec;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderUrlUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HReaderRechargeUtils
{
	/**
	 * Polls at most five times, and the first poll runs at once. For phone fee pay the waits
	 * before polls 2 to 5 are 5, 10, 15 and 20 seconds (50 in all); for other types they are 2, 5,
	 * 10 and 15 seconds (32 in all).
	 */
	public static void queryOrder(final Activity activity, final String orderidHR, final int payType, final QueryOrderCallback callback)
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				boolean isPayOk = false;
				int num = 0; //订单未完成时最多查询5次，出错或超过次数即结束
				while(true)
				{
					try
					{
						HReaderLOG.E("dalongTest", "num:" + num);
						if(payType == HReaderRechargeType.PHONE_FEE_PAY)
						{
							//查询间隔：0-5-10-15-20秒
							if(num == 1)
							{
								Thread.sleep(5 * 1000);
							}
							else if(num == 2)
							{
								Thread.sleep(10 * 1000);
							}
							else if(num == 3)
							{
								Thread.sleep(15 * 1000);
							}
							else if(num == 4)
							{
								Thread.sleep(20 * 1000);
							}
							else if(num != 0)
							{
								// num reaches 5 only after five polls have all reported
								// unfinished, so the loop ends here with isPayOk still false.
								break;
							}
						}
						else
						{
							//查询间隔：0-2-5-10-15秒
							if(num == 1)
							{
								Thread.sleep(2 * 1000);
							}
							else if(num == 2)
							{
								Thread.sleep(5 * 1000);
							}
							else if(num == 3)
							{
								Thread.sleep(10 * 1000);
							}
							else if(num == 4)
							{
								Thread.sleep(15 * 1000);
							}
							else if(num != 0)
							{
								break;
							}
						}
						// Status 1 ends the loop with success. Status 2 (failed) or 3 (request
						// error) ends it with failure. Only 0 moves on to the next, longer wait.
						int status = queryOrder(activity, orderidHR);
						if(status == 1)
						{
							isPayOk = true;
							break;
						}
						else if(status != 0)
						{
							break;
						}
						++num;
						HReaderLOG.E("dalongTest", "checkorder num:" + num);
					}
					catch(Exception e)
					{
						// An interrupted sleep or any other exception stops polling and reports
						// failure.
						e.printStackTrace();
						break;
					}
				}
				// Copied into a final local because isPayOk is reassigned and the anonymous
				// Runnable can only capture effectively final variables.
				final boolean isOk = isPayOk;
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						if(callback != null)
						{
							callback.callback(isOk); 
						}
					}
				});
			}
		});
		thread.setName("thread_queryOrder");
		thread.start();
	}
	
	//查询订单状态,status: 1--成功  2--失败  0--未完成，继续查询  3--请求出错
	private static int queryOrder(Activity activity, String orderidHR)
	{
		// Starts as 3 and stays 3 for an empty response, a top-level status other than 0, an empty
		// res before or after decryption, or a parse exception.
		int status = 3;
		String params = HReaderUrlUtils.getCommonParams(activity.getApplicationContext());
		params += getQueryOrderParams(activity, orderidHR);
		HReaderLOG.E("dalongTest", "data:" + params);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("p", HReaderDESedeCodec.encrypt(params, "YOUR_DESEDE_KEY"));
		String resString = HttpHelper.post2(activity.getApplicationContext(), "", map);
		if(TextUtils.isEmpty(resString))
		{
			return status;
		}
		try
		{
			JSONObject jsonObject = new JSONObject(resString);
			int statusResult = jsonObject.optInt("status", -1);
			HReaderLOG.E("dalongTest", "status-->" + statusResult);
			if(0 == statusResult)
			{
				String resultData = jsonObject.optString("res");
				HReaderLOG.E("dalongTest", "resString:" + resultData);
				if(TextUtils.isEmpty(resultData))
				{
					return status;
				}
				resultData = HReaderDESedeCodec.decrypt(resultData, "YOUR_DESEDE_KEY");
				HReaderLOG.E("dalongTest", "resString:" + resultData);
				if(TextUtils.isEmpty(resultData))
				{
					return status;
				}
				JSONObject resultJsonObject = new JSONObject(resultData);
				// An inner status other than 1 or 2, including a missing key read as -1, maps to
				// 0, so the caller keeps polling.
				int chargeStatus = resultJsonObject.optInt("status", -1);
				HReaderLOG.E("dalongTest", "chargeStatus-->" + chargeStatus);
				if(1 == chargeStatus)
				{
					status = 1;
				}
				else if(2 == chargeStatus)
				{
					status = 2;
				}
				else
				{
					status = 0;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return status;
	}
	
	public static String getQueryOrderParams(Context context, final String orderidHR)
	{
		String result = "";
		// A fresh millisecond timestamp is appended on every call, and the order id is appended as
		// given.
		long time = System.currentTimeMillis();
		result = result + "&time=" + time;
		result = result + "&order_id=" + orderidHR;
		return result;
	}
	
	
	/**
	 * 
	 * @Description 客户端通知支付是否成功
	 */
	public static void clientNotifyPay(final Activity activity, final String orderidHR, final String transKey, final String feeChlType, final int isMonthly, final ClientNotifyPayCallback callback)
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				boolean isOK = false;
				try
				{
					String params = HReaderUrlUtils.getCommonParams(activity.getApplicationContext());
					params += getClientNotifyPayParams(orderidHR, transKey, feeChlType, isMonthly);
					HReaderLOG.E("dalongTest", "params:" + params);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("p", HReaderDESedeCodec.encrypt(params, "YOUR_DESEDE_KEY"));
					final String resString = HttpHelper.post2(activity.getApplicationContext(), "", map);
					if(!TextUtils.isEmpty(resString))
					{
						JSONObject jsonObject = new JSONObject(resString);
						int status = jsonObject.optInt("status", -1);
						String msg = jsonObject.optString("msg", "");
						HReaderLOG.E("dalongTest", "status:" + status);
						HReaderLOG.E("dalongTest", "msg:" + msg);
						// Only a top-level status of 0 counts as success; an empty response, any
						// other status or an exception leaves isOK false.
						if(status == 0)
						{
							isOK = true;
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				final boolean status = isOK;
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						if(callback != null)
						{
							callback.callback(status);
						}
					}
				});
			}
		});
		thread.setName("thread_clientNotifyPay");
		thread.start();
	}
	
	/**
	 * Returns the fragment appended after the common parameters. For example, order A1, key K,
	 * channel C and monthly 1 give &orderId=A1&yyfOrderId=K&feeChlType=C&isMonthly=1.
	 */
	public static String getClientNotifyPayParams(String orderidHR, String transKey, String feeChlType, int isMonthly)
	{
		String result = "";
		result += "&orderId=" + orderidHR;
		result += "&yyfOrderId=" + transKey;
		result += "&feeChlType=" + feeChlType;
		result += "&isMonthly=" + isMonthly;
		return result;
	}
	
	public interface GetGoodOrderCallback
	{
		public void callback(QReaderGoodOrder goodOrder);
	}
	
	public interface GetVipGoodListCallback
	{
		public void callback(List<QReaderVipGood> vipGoodList);
	}
	
	/**
	 * Receives true only when a poll saw the order reported as successful.
	 */
	public interface QueryOrderCallback
	{
		public void callback(boolean isOk);
	}
	
	/**
	 * Receives true only when the server answered the notice with status 0.
	 */
	public interface ClientNotifyPayCallback
	{
		public void callback(boolean status);
	}
}
