package com.zenredor.sport.model.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenredor.sport.account.LoginShortcutManager;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.testing.AppTest;
import com.zenredor.sport.util.UrlDataUtil;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.LoginEndpoints;

/** Requests made through BaseManager reach the backend stand-in and come back to the handler. */
@RunWith(RobolectricTestRunner.class)
public class BaseManagerTest {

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

	private Result send(String url, String phone, String code) throws Exception {
		final Result r = new Result();
		LoginShortcutManager man = new LoginShortcutManager(RuntimeEnvironment.getApplication());
		if (code == null) {
			man.sendCodeSimple(url, phone, r);
		} else {
			man.simpleRegister(url, phone, code, r);
		}
		AppTest.waitFor(() -> r.body != null || r.error != null);
		return r;
	}

	@Test
	public void signedRequestIsAnsweredAndTheCodeIsKept() throws Exception {
		Result r = send(UrlDataUtil.sendCodeSimple_path, "13900000009", null);
		assertEquals("0000", new JSONObject(r.body).getString("code"));
		String code = LoginEndpoints.smsCode("13900000009");
		assertNotNull(code);

		Result ok = send(UrlDataUtil.simpleRegister_path, "13900000009", code);
		JSONObject json = new JSONObject(ok.body);
		assertEquals("0000", json.getString("code"));
		assertEquals("1", json.getJSONObject("data").getString("isReg"));
	}

	@Test
	public void wrongCodeIsRefusedWithTheServersMessage() throws Exception {
		send(UrlDataUtil.sendCodeSimple_path, "13900000008", null);
		Result r = send(UrlDataUtil.simpleRegister_path, "13900000008", "wrong");
		JSONObject json = new JSONObject(r.body);
		assertEquals("1002", json.getString("code"));
		assertEquals("验证码错误", json.getString("msg"));
	}

	@Test
	public void errorAnswersAndAServerDownReachOnFailure() throws Exception {
		Result notFound = send(UrlDataUtil.serverPath_base + "/login/noSuchPath.do", "13900000007", null);
		assertEquals(404, notFound.status);
		assertTrue(notFound.body == null);

		Result down = send("http://127.0.0.1:1/login/sendCodeSimple.do", "13900000007", null);
		assertNotNull(down.error);
		assertTrue(down.body == null);
	}
}
