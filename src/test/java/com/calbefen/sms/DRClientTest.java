/*
 * Each test starts an in-process HTTP server on a free loopback port. Its /dr handler records the
 * request method, raw query and first body line in a shared field and returns the same line as the
 * response body. The tests call DRClient against that URL and compare the echo with the expected
 * form encoding, checking that GET carries parameters in the query, POST carries them in the body,
 * and UTF-8 text is percent-encoded.
 */
package com.calbefen.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class DRClientTest {
	/**
	 * The expected form encoding of params, with the text value percent-encoded as UTF-8 bytes.
	 */
	private static final String ENCODED = "mobile=13800000000&text=%E4%BD%A0%E5%A5%BD";
	private final List<NameValuePair> params = Arrays.<NameValuePair> asList(
			new BasicNameValuePair("mobile", "13800000000"), new BasicNameValuePair("text", "你好"));
	/**
	 * A string of 20000 'x' characters, made by replacing the NUL characters of a fresh char
	 * array, to check that long values come through in both a query and a body.
	 */
	private static final String LONG = new String(new char[20000]).replace('\0', 'x');
	private final List<NameValuePair> longText = Arrays.<NameValuePair> asList(new BasicNameValuePair("text", LONG));
	private HttpServer server;
	private String url;
	/**
	 * Volatile because the server's handler thread writes it and the test thread reads it.
	 */
	private volatile String received;

	@Before
	public void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/dr", exchange -> {
			// Only the first body line is read. A GET has no body, so this is null there, and
			// getRawQuery is null for POST, which is why the expected strings contain "null".
			String body = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), "UTF-8")).readLine();
			received = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " " + body;
			byte[] bytes = received.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/dr";
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void postSendsFormBodyAndReturnsResponse() throws Exception {
		assertEquals(200, DRClient.sendHTTPRequestPost(url, params).getStatusLine().getStatusCode());
		assertEquals("POST null " + ENCODED, received);
		assertEquals("POST null text=" + LONG, EntityUtils.toString(DRClient.sendHTTPRequestPost(url, longText).getEntity()));
	}

	@Test
	public void getSendsFormAsQueryAndReturnsResponse() throws Exception {
		assertEquals(200, DRClient.sendHTTPRequestGet(url, params).getStatusLine().getStatusCode());
		assertEquals("GET " + ENCODED + " null", received);
		assertEquals("GET text=" + LONG + " null", EntityUtils.toString(DRClient.sendHTTPRequestGet(url, longText).getEntity()));
	}

	@Test
	public void get1ReturnsBodyText() throws Exception {
		assertEquals("GET " + ENCODED + " null", DRClient.sendHTTPRequestGet1(url, params));
	}

	@Test
	public void post1ReturnsBodyText() throws Exception {
		assertEquals("POST null " + ENCODED, DRClient.sendHTTPRequestPost1(url, params));
	}

	@Test
	public void textVariantsThrowForStatus300AndAbove() throws Exception {
		// No context is registered for /missing, so the server answers 404, which the text
		// variants must raise as an HttpResponseException.
		String missing = url.replace("/dr", "/missing");
		try {
			DRClient.sendHTTPRequestGet1(missing, params);
			fail();
		} catch (HttpResponseException e) {
			assertEquals(404, e.getStatusCode());
		}
		try {
			DRClient.sendHTTPRequestPost1(missing, params);
			fail();
		} catch (HttpResponseException e) {
			assertEquals(404, e.getStatusCode());
		}
	}
}
