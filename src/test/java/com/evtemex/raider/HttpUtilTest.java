/*
 * Checks HttpUtil's form POST against the guide URL and its conversion of a reply stream into one
 * string, including bodies larger than a single read buffer.
 */
package com.evtemex.raider;

import com.evtemex.raider.util.Constant;
import com.evtemex.raider.util.HttpUtil;

import org.json.JSONArray;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;

/** The POST and reading rules that every request of the app rests on. */
public class HttpUtilTest extends AppTestSupport {

	@Test
	public void postsTheFormEncodedAndReadsTheWholeReply() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("game_id", "10086");
		params.put("lid", "12");
		// A null parameter value must not break the request; the reply still arrives with status
		// 200.
		params.put("authKey", null);
		HttpURLConnection connection = (HttpURLConnection) HttpUtil.sendPostRequest(Constant.RAIDER_URL, params, null);
		assertEquals(200, connection.getResponseCode());
		JSONArray reply = new JSONArray(HttpUtil.read2String(connection.getInputStream()));
		// For lid 12 the reply is a one-item JSON array.
		assertEquals(1, reply.length());
		assertEquals("第一章副本打法", reply.getJSONObject(0).getString("title"));
	}

	@Test
	public void readsMultiBufferBodiesAsUtf8() throws Exception {
		StringBuilder text = new StringBuilder();
		// 3000 repeats make 6000 characters, which are 18000 UTF-8 bytes at three bytes each,
		// enough to take more than one read.
		for (int i = 0; i < 3000; i++) {
			text.append("攻略");
		}
		assertEquals(text.toString(), HttpUtil.read2String(new ByteArrayInputStream(text.toString().getBytes("UTF-8"))));
	}
}
