/*
 * Robolectric tests of HReaderRechargeProtocol's JSON parsers. They check how order and
 * VIP-product fields map onto QReaderGoodOrder and QReaderVipGood. Missing fields fall back to
 * empty strings, 0, "0" or false, while the code type and recharge type always come from the
 * call's arguments. Empty, truncated or wrongly shaped input gives null.
 */
package com.welrofen.jjread.hreader.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welrofen.jjread.hreader.bean.QReaderGoodOrder;
import com.welrofen.jjread.hreader.bean.QReaderVipGood;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HReaderRechargeProtocolTest {

	@Test
	public void parsesTheOrder() {
		// productId lands in payId; 3 becomes the code type and ALIPAY the recharge type.
		QReaderGoodOrder order = HReaderRechargeProtocol.parserGoodOrderInfo(
				"{\"orderId\":\"o1\",\"productId\":\"p1\",\"amount\":600}", 3, HReaderRechargeType.ALIPAY);
		assertEquals("o1", order.getOrderId());
		assertEquals("p1", order.getPayId());
		assertEquals(600, order.getAmount());
		assertEquals(3, order.getCodeType());
		assertEquals(HReaderRechargeType.ALIPAY, order.getRechargeType());

		// An empty object still yields an order, with an empty id and an amount of 0 instead of
		// null.
		order = HReaderRechargeProtocol.parserGoodOrderInfo("{}", 3, HReaderRechargeType.ALIPAY);
		assertEquals("", order.getOrderId());
		assertEquals(0, order.getAmount());
	}

	@Test
	public void parsesTheVipGoods() {
		// The argument order differs from parserGoodOrderInfo: the recharge type comes before the
		// code type here.
		List<QReaderVipGood> goods = HReaderRechargeProtocol.parserVipGoodList("[{\"productId\":\"v1\",\"productName\":\"月卡\","
				+ "\"productDesc\":\"30天\",\"amount\":1500,\"yamount\":2000,\"payCode\":\"c1\",\"showLevel\":\"1\",\"isOpenConfim\":true},"
				+ "{\"productId\":\"v2\"}]", HReaderRechargeType.WEIXIN_PAY, 4);
		assertEquals(2, goods.size());
		QReaderVipGood good = goods.get(0);
		assertEquals("v1", good.getProductId());
		assertEquals("月卡", good.getProductName());
		assertEquals("30天", good.getProudctDesc());
		assertEquals(1500, good.getPrice());
		assertEquals(2000, good.getYPrice());
		assertEquals("c1", good.getPayCode());
		assertEquals("1", good.getShowLevel());
		assertTrue(good.isOpenConfim());
		assertEquals(4, good.getCodeType());
		assertEquals(HReaderRechargeType.WEIXIN_PAY, good.getRechargeType());

		// A product with only an id falls back to an empty description, yPrice 0, showLevel "0"
		// and openConfim false.
		good = goods.get(1);
		assertEquals("v2", good.getProductId());
		assertEquals("", good.getProudctDesc());
		assertEquals(0, good.getYPrice());
		assertEquals("0", good.getShowLevel());
		assertFalse(good.isOpenConfim());
	}

	@Test
	public void emptyOrBrokenJsonGivesNull() {
		// Empty, truncated or null input, or an object where an array is expected, returns null
		// instead of throwing.
		assertNull(HReaderRechargeProtocol.parserGoodOrderInfo("", 3, 1));
		assertNull(HReaderRechargeProtocol.parserGoodOrderInfo("{\"orderId\":", 3, 1));
		assertNull(HReaderRechargeProtocol.parserVipGoodList(null, 1, 4));
		assertNull(HReaderRechargeProtocol.parserVipGoodList("{\"productId\":\"v1\"}", 1, 4));
	}
}
