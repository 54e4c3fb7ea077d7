/*
 * Sends HTTP requests and keeps the status code and headers of the latest response in instance
 * fields. requestMessage is the path the requester and repeater threads take: it builds an OkHttp
 * call from an HttpRequest and returns the body text, which HttpServiceHandler later hands to the
 * subclass through responseMessage. The Apache-based helpers work in pairs: requestUrlHttpGet or
 * requestUrlHttpPost parses the URL, stores its host and picks a client for its scheme, and only
 * then can responseHttpGet or responseHttpPost run through that client. The stored host is also
 * reused as the Host header by later requestMessage calls.
 */
package kr.co.cyvotec.network.http;

import android.util.Log;

import com.cyvotec.framework.net.NASSLFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public abstract class HttpService {
	private static final String Tag = "HttpService";

	private int mServiceID;
	private String httpType = "http";
	private String userAgent;
	/**
	 * Overwritten by every send method; if a call fails before a response arrives, the value from
	 * the previous call stays.
	 */
	private int responseCode;
	private Header[] responseHeader;
	/**
	 * Host of the URL last given to requestUrlHttpPost or requestUrlHttpGet; null until then, and
	 * once set it is sent as Host by every later requestMessage call, whatever that request's URL.
	 */
	private String domain;

	/**
	 * @return the responseCode
	 */
	public int getResponseCode() {
		return responseCode;
	}

	/**
	 * @return the responseHeader
	 */
	public Header[] getResponseHeader() {
		return responseHeader;
	}

	/**
	 * Set only by requestUrlHttpPost and requestUrlHttpGet, and used by responseHttpPost and
	 * responseHttpGet, so one of the former must run first.
	 */
	HttpClient httpClient = null;
	String requestUrl = null;
	String responseString = null;

	public int getServiceID() {
		return mServiceID;
	}

	/**
	 * @return the userAgent
	 */
	public String getUserAgent() {
		return userAgent;
	}

	/**
	 * @param userAgent
	 *            the userAgent to set
	 */
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public HttpService(int serviceID) {
		mServiceID = serviceID;
	}

	public abstract void responseMessage(String str);

	/**
	 * Returns the body text, or null when the request has no URL or an IOException is thrown; in
	 * that case responseCode and responseHeader keep whatever was set before the failure.
	 */
	public final String requestMessage(HttpRequest request) {
		URL url = request.getRequestURL();
		if (url == null) {
			return null;
		}
		String body = null;

		try {
			// OkHttp
			final OkHttpClient client = new OkHttpClient();

			Request.Builder builder = new Request.Builder();
			builder.url(request.getRequestURL().toString());

			// FormBody
			if (request.getParams() != null) {
				FormBody.Builder formbuilder = new FormBody.Builder();

				for (BasicNameValuePair params : request.getParams()) {
					formbuilder.add(params.getName(), params.getValue());
				}
				
				builder.post(formbuilder.build());
			}

			// header() replaces an earlier value of the same name, so a property item named
			// User-Agent, Host, Connection, Cache-Control or Content-Type is overridden by the
			// fixed headers set below.
			for (RequestPropertyItem item : request.getRequestPropertyList()) {
				builder.header(item.getField(), item.getNewValue());
			}

			if (userAgent != null) {
				builder.header("User-Agent", userAgent);
			}
			if (domain != null) {
				builder.header("Host", domain);
			}
			builder.header("Connection", "keep-alive");
			builder.header("Cache-Control", "no-cache");
			builder.header("Content-Type",
					"application/x-www-form-urlencoded;charset=utf-8");

			// Response
			Response response = client.newCall(builder.build()).execute();
			responseCode = response.code();

			// string() reads the whole body and closes it, so it can be called only once per
			// response.
			body = response.body().string();

			// header
			responseHeader = new Header[response.headers().size()];
			Headers headers = response.headers();
			for (int i = 0, size = headers.size(); i < size; i++) {
				responseHeader[i] = new BasicHeader(headers.name(i),headers.value(i));
			}

			Log.i(Tag, "response.isSuccessful() : " + response.isSuccessful());
			Log.i(Tag, "response.code() : " + response.code());
			Log.i(Tag, "response.message() : " + response.message());
			
			// Body
			Log.i(Tag, "body : " + body);

		} catch (IOException e) {
			e.printStackTrace();

		}
		return body;

	}

	/**
	 * Parses the URL, so a malformed one throws URISyntaxException; the scheme, for example
	 * "https", selects the client that responseHttpPost will use, and the entity is attached only
	 * when non-null.
	 */
	protected HttpPost requestUrlHttpPost(String url, HttpEntity entity)
			throws Exception {
		this.requestUrl = url;
		URI uri = new URI(this.requestUrl);
		domain = uri.getHost();

		String type = uri.getScheme();
		httpType = type;
		httpClient = NASSLFactory.getHttpClient(type);
		HttpPost httpPost = new HttpPost();
		httpPost.setURI(uri);
		if (userAgent != null) {
			httpPost.setHeader("User-Agent", userAgent);
		}
		httpPost.setHeader("Host", domain);
		httpPost.setHeader("Connection", "keep-alive");
		httpPost.setHeader("Cache-Control", "no-cache");
		httpPost.setHeader("Content-Type",
				"application/x-www-form-urlencoded;charset=utf-8");
		if (entity != null) {
			httpPost.setEntity(entity);
		}

		return httpPost;
	}

	/**
	 * Same preparation as requestUrlHttpPost but with no body; the client it stores is the one
	 * responseHttpGet executes through.
	 */
	protected HttpGet requestUrlHttpGet(String url)
			throws Exception {
		this.requestUrl = url;
		URI uri = new URI(this.requestUrl);
		domain = uri.getHost();

		String type = uri.getScheme();
		httpType = type;
		httpClient = NASSLFactory.getHttpClient(type);
		HttpGet httpGet = new HttpGet();
		httpGet.setURI(uri);
		if (userAgent != null) {
			httpGet.setHeader("User-Agent", userAgent);
		}
		httpGet.setHeader("Host", domain);
		httpGet.setHeader("Connection", "keep-alive");
		httpGet.setHeader("Cache-Control", "no-cache");
		httpGet.setHeader("Content-Type",
				"application/x-www-form-urlencoded;charset=utf-8");

		return httpGet;
	}


	

	/**
	 * Keeps the full header array for getResponseHeader and logs each name and value at verbose
	 * level.
	 */
	void setResponseHeader(org.apache.http.HttpResponse response) {
		responseHeader = response.getAllHeaders();
		Header[] header = response.getAllHeaders();
		for (Header h : header) {
			Log.v("responseHttpPost", ">> Response Header ==> " + h.getName()
					+ " : " + h.getValue());
		}
	}

	/**
	 * Executes through the client stored by the last requestUrlHttpPost or requestUrlHttpGet call
	 * and decodes the body as UTF-8.
	 */
	protected String responseHttpPost(HttpPost httpPost) throws Exception {
		String responseMsg = "";

		org.apache.http.HttpResponse response = httpClient.execute(httpPost);
		responseCode = response.getStatusLine().getStatusCode();
		setResponseHeader(response);

		responseMsg = EntityUtils.toString(response.getEntity(), "UTF-8");
		return responseMsg;
	}

	protected String responseHttpGet(HttpGet httpGet) throws Exception {
		String responseMsg = "";

		org.apache.http.HttpResponse response = httpClient.execute(httpGet);
		responseCode = response.getStatusLine().getStatusCode();
		setResponseHeader(response);

		// Holds the Content-Encoding value; only "gzip", in any letter case, takes the manual
		// decompression path.
		String contentLengthStr = response.getFirstHeader("Content-Encoding") != null ? response.getFirstHeader("Content-Encoding").getValue() : null;
		if(contentLengthStr != null && contentLengthStr.equalsIgnoreCase("gzip")) {
			InputStream instream = response.getEntity().getContent();
			Log.v("responseHttpGet", ">> Response Content Length ==> " + instream.available());
			GZIPInputStream gzstream = new GZIPInputStream(instream);
			responseMsg = getInputStreamString(gzstream);
		} else {
			responseMsg = EntityUtils
					.toString(response.getEntity(), "UTF-8");
		}

		return responseMsg;
	}
	
	/**
	 * Joins lines with no separators, so a body of "a", newline, "b" comes back as "ab"; the
	 * reader uses the platform default charset, and closing it also closes the stream.
	 */
	private String getInputStreamString(InputStream instream) throws Exception {
		BufferedReader br = new BufferedReader(new InputStreamReader(instream));
		StringBuffer buffer = new StringBuffer();
		String s;
		while ((s = br.readLine()) != null) {
			buffer.append(s);
		}
		br.close();
		return buffer.toString();
	}

	
	/**
	 * Follows redirects by hand: automatic following is turned off, and after each response the
	 * status decides whether to open a new connection to the Location target.
	 */
	private InputStream openConnectionCheckRedirects(URLConnection c) throws IOException	{
	    boolean redir;
	    int redirects = 0;
	    InputStream in = null;
	    do {
	        if (c instanceof HttpURLConnection) {
	                ((HttpURLConnection) c).setInstanceFollowRedirects(false);
	        }
	        in = c.getInputStream();
	        redir = false;
	        if (c instanceof HttpURLConnection) {
	                HttpURLConnection http = (HttpURLConnection) c;
	                int stat = http.getResponseCode();
	                // Redirects are 300 to 307 except 306 and 304; Location is resolved against
	                // the current URL, so "/next" keeps the same scheme and host.
	                if (stat >= 300 && stat <= 307 && stat != 306 && stat != HttpURLConnection.HTTP_NOT_MODIFIED) {
	                        URL base = http.getURL();
	                        String loc = http.getHeaderField("Location");
	                        URL target = null;
	                        if (loc != null) {
	                                target = new URL(base, loc);
	                        }
	                        http.disconnect();
	                        // Redirection should be allowed only for HTTP and HTTPS
	                        // and should be limited to 5 redirections at most.
	                        if (target == null || !(target.getProtocol().equals("http") || target.getProtocol().equals("https")) || redirects >= 5)
	                        {
	                                throw new SecurityException("illegal URL redirect");
	                        }
	                        redir = true;
	                        c = target.openConnection();
	                        // The count is checked before it grows, so five redirects are followed
	                        // and a sixth throws.
	                        redirects++;
	                }
	        }
	    } while (redir);
	    return in;
	}
	
	
}
