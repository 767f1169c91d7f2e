/*
 * Sends a list of form parameters to a URL using Apache HttpClient, either as a UTF-8 form body
 * (POST) or as a query string (GET). Every request uses 60-second connect and read timeouts. Each
 * method creates its own client and closes it in `finally`. Two methods return the whole response
 * with its body buffered in memory. The other two return only the body text, through
 * `BasicResponseHandler`.
 */
package com.calbefen.sms;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class DRClient {
	private static final int SOCKETTIMEOUT = 60000; // 读取数据超时时间
	private static final int CONNECTIONTIMEOUT = 60000;// 连接等待时间
	/**
	 * Shared by all four methods; the connection-request timeout is not set here, so the library
	 * default applies.
	 */
	private static RequestConfig requestConfig = RequestConfig.custom()
			.setSocketTimeout(SOCKETTIMEOUT)
			.setConnectTimeout(CONNECTIONTIMEOUT).build();

	public static HttpResponse sendHTTPRequestPost(String serverUrl,
			List<NameValuePair> params) throws IOException {
		// A new client per call means no connections are pooled between calls.
		CloseableHttpClient httpClient = HttpClients.createDefault();
		try {
			HttpPost httpPost = new HttpPost(serverUrl);
			httpPost.setConfig(requestConfig);
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(httpPost);
			// Closing the client in `finally` releases the connection, so the body must be copied
			// into memory first or the caller could not read it. A response with no entity is
			// returned unchanged.
			if (response.getEntity() != null)
				response.setEntity(new BufferedHttpEntity(response.getEntity()));
			return response;
		} finally {
			httpClient.close();
		}
	}

	public static HttpResponse sendHTTPRequestGet(String serverUrl,
			List<NameValuePair> params) throws IOException {
		CloseableHttpClient httpClient = HttpClients.createDefault();
		try {
			// The query is built by form-encoding the parameters and reading them back as text, so
			// name "a b" with value "x" gives "url?a+b=x"; an empty list leaves a trailing "?".
			HttpGet httpGet = new HttpGet(serverUrl
					+ "?"
					+ EntityUtils.toString(new UrlEncodedFormEntity(params,
							HTTP.UTF_8)));
			httpGet.setConfig(requestConfig);
			HttpResponse response = httpClient.execute(httpGet);
			if (response.getEntity() != null)
				response.setEntity(new BufferedHttpEntity(response.getEntity()));
			return response;
		} finally {
			httpClient.close();
		}
	}

	public static String sendHTTPRequestGet1(String serverUrl,
			List<NameValuePair> params) throws IOException {
		CloseableHttpClient httpClient = HttpClients.createDefault();
		try {
			HttpGet httpGet = new HttpGet(serverUrl
					+ "?"
					+ EntityUtils.toString(new UrlEncodedFormEntity(params,
							HTTP.UTF_8)));
			httpGet.setConfig(requestConfig);
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			// The handler returns the body as a string and throws `HttpResponseException` for any
			// status of 300 or above.
			String response = httpClient.execute(httpGet, responseHandler);
			return response;
		} finally {
			httpClient.close();
		}
	}

	public static String sendHTTPRequestPost1(String serverUrl,
			List<NameValuePair> params) throws IOException {
		CloseableHttpClient httpClient = HttpClients.createDefault();
		try {
			HttpPost httpPost = new HttpPost(serverUrl);
			httpPost.setConfig(requestConfig);
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			String response = httpClient.execute(httpPost, responseHandler);
			return response;
		} finally {
			httpClient.close();
		}
	}

}
