/*
 * Tests HReaderRechargeUtils's order query and payment report against a local PayServerStub.
 * Before each test, a new server is started and its address is stored under "qr_server_key" in the
 * activity's default preferences. Each test then calls queryOrder or clientNotifyPay. The callback
 * stores its outcome in the shared result, and awaitCallback drives the main looper until that
 * outcome arrives.
 */
package com.welrofen.jjread.hreader.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import payserver.PayServerStub;

@RunWith(RobolectricTestRunner.class)
public class HReaderRechargeUtilsTest {

	private PayServerStub server;
	private Activity activity;
	/**
	 * Stays null until a callback fires; noServerIsNotOk resets it to null so the second wait
	 * cannot return the first call's value.
	 */
	private final AtomicReference<Boolean> result = new AtomicReference<Boolean>();

	@Before
	public void startServer() throws Exception {
		server = new PayServerStub();
		activity = Robolectric.setupActivity(Activity.class);
		// commit writes synchronously, so the address is stored before the test body runs.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("qr_server_key", server.getAddress()).commit();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the callback came; it must come on the UI thread. */
	private boolean awaitCallback() throws InterruptedException {
		// Allows at most 1000 rounds of 20 ms, about 20 s; idle runs tasks posted to the main
		// looper, where the callbacks are delivered.
		for (int i = 0; i < 1000 && result.get() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return result.get();
	}

	private void query(String orderId) {
		HReaderRechargeUtils.queryOrder(activity, orderId, HReaderRechargeType.ALIPAY, isOk -> {
			// A callback arriving off the main thread fails here before result is set.
			assertTrue(Looper.myLooper() == Looper.getMainLooper());
			result.set(isOk);
		});
	}

	private void notifyPay(String orderId) {
		HReaderRechargeUtils.clientNotifyPay(activity, orderId, "t1", "alipay", 0, status -> {
			assertTrue(Looper.myLooper() == Looper.getMainLooper());
			result.set(status);
		});
	}

	@Test
	public void paidOrderIsOkOnTheFirstQuery() throws Exception {
		server.pay("o1");
		query("o1");
		assertEquals(true, awaitCallback());
		// A paid answer ends polling, so exactly one query reaches the server.
		assertEquals(1, server.getQueries("o1"));
	}

	@Test
	public void unpaidOrderIsNotOk() throws Exception {
		query("o2");
		assertEquals(false, awaitCallback());
		assertEquals(1, server.getQueries("o2"));
	}

	@Test
	public void pendingOrderIsAskedAgainAfterThePause() throws Exception {
		server.setPending("o3");
		long start = System.currentTimeMillis();
		query("o3");
		while (server.getQueries("o3") == 0) {
			Thread.sleep(10);
		}
		server.pay("o3");
		assertEquals(true, awaitCallback());
		assertEquals(2, server.getQueries("o3"));
		assertTrue(System.currentTimeMillis() - start >= 2000);
	}

	@Test
	public void reportOfAPaidOrderIsOk() throws Exception {
		server.pay("o4");
		notifyPay("o4");
		assertEquals(true, awaitCallback());
	}

	@Test
	public void reportOfAnUnpaidOrderIsNotOk() throws Exception {
		notifyPay("o5");
		assertEquals(false, awaitCallback());
	}

	@Test
	public void noServerIsNotOk() throws Exception {
		server.pay("o6");
		// With the server stopped, both calls fail to connect and must report false.
		server.stop();
		query("o6");
		assertEquals(false, awaitCallback());
		result.set(null);
		notifyPay("o6");
		assertEquals(false, awaitCallback());
	}
}
