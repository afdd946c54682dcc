/*
 * Sends form fields as an application/x-www-form-urlencoded POST over HttpURLConnection and
 * returns the whole response body decoded as UTF-8. Any exception, or a status other than 200,
 * yields null, and the connection is disconnected whenever one was opened.
 */
package com.welrofen.jjread.hreader.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.welrofen.jjread.hreader.app.QReaderPrefHelper;
import com.welrofen.jjread.hreader.config.QReaderConstant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpHelper {

	/**
	 * 表单POST请求
	 * @param url 没有域名时发往服务端地址（设置项 qr_server_key，默认 HREADER_BASE_URL）
	 * @return 返回的内容，请求失败时为null
	 */
	public static String post2(Context context, String url, HashMap<String, String> fields) {
		// A relative path has no host, so the base address is joined to it as plain text; the base
		// must end with a slash or the path must begin with one.
		if (TextUtils.isEmpty(Uri.parse(url).getHost())) {
			url = QReaderPrefHelper.getString("qr_server_key", QReaderConstant.HREADER_BASE_URL) + url;
		}
		HttpURLConnection connection = null;
		try {
			StringBuilder body = new StringBuilder();
			// Builds key=value pairs joined by &, both sides URL-encoded as UTF-8; for example a
			// field a with value "x y" becomes a=x+y. The order follows HashMap iteration, which
			// is unspecified. An empty map sends an empty body, and a null key or value throws,
			// which ends in null.
			for (Map.Entry<String, String> field : fields.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(field.getKey(), "utf-8")).append('=')
						.append(URLEncoder.encode(field.getValue(), "utf-8"));
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			// 15-second limits for connecting and for each read; a timeout throws, is caught, and
			// the method returns null.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("utf-8"));
			out.close();
			// Only 200 counts as success; any other code, including another 2xx such as 201,
			// returns null without reading the body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies 4096 bytes at a time until read returns -1, then decodes the buffer once, so
			// a multi-byte character split across two chunks still decodes correctly.
			for (int n; (n = in.read(buffer)) != -1; ) {
				answer.write(buffer, 0, n);
			}
			in.close();
			return answer.toString("utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on success, on the null return and on exceptions; connection is still null only
			// if building the body or opening the connection failed.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
