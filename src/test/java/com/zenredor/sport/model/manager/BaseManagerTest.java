/*
 * Sends requests through LoginShortcutManager.sendCodeSimple with a handler that records whatever
 * reaches it, then checks that both a missing path and an unreachable host end in onFailure with
 * no body. The send helper blocks with AppTest.waitFor until either callback has fired, so each
 * request has finished before its asserts run.
 */
package com.zenredor.sport.model.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenredor.sport.account.LoginShortcutManager;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.testing.AppTest;
import com.zenredor.sport.util.UrlDataUtil;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An error answer and a server that is down reach the handler of a request made through BaseManager. */
@RunWith(RobolectricTestRunner.class)
public class BaseManagerTest {

	/**
	 * Records the callback outcome: body is set only by onSuccess, and error and status only by
	 * onFailure, so a body still null after the wait means the failure path ran.
	 */
	static class Result extends AsyncHttpResponseHandler {
		String body;
		Throwable error;
		int status;

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			body = new String(responseBody);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
			error = e;
			status = statusCode;
		}
	}

	private Result send(String url, String phone) throws Exception {
		final Result r = new Result();
		new LoginShortcutManager(RuntimeEnvironment.getApplication()).sendCodeSimple(url, phone, r);
		// Blocks until one of the two callbacks has stored its value.
		AppTest.waitFor(() -> r.body != null || r.error != null);
		return r;
	}

	@Test
	public void errorAnswersAndAServerDownReachOnFailure() throws Exception {
		Result notFound = send(UrlDataUtil.serverPath_base + "/login/noSuchPath.do", "13900000007");
		assertEquals(404, notFound.status);
		assertTrue(notFound.body == null);

		// No server answers on this loopback port, so the connection fails and only the Throwable
		// is checked, not a status.
		Result down = send("http://127.0.0.1:1/login/sendCodeSimple.do", "13900000007");
		assertNotNull(down.error);
		assertTrue(down.body == null);
	}
}
