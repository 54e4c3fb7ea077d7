/*
 * Describes one outgoing HTTP call for HttpService.requestMessage: a URL that subclasses build in
 * setRequestURL, optional form fields, extra header items, post data and a timeout.
 */
package kr.co.cyvotec.network.http;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public abstract class HttpRequest {
	/**
	 * When non-null, requestMessage sends these as a form-encoded POST body; when null the call
	 * goes out as a GET.
	 */
	List<BasicNameValuePair> params;
	/**
	 * Stays null until a subclass assigns it, and requestMessage returns null at once while it is
	 * null.
	 */
	protected URL mRequestURL = null;

	private String mPostData = null;
	private int mTimeout = 0;
	/**
	 * requestMessage loops over this list with no null check, so it must not be replaced with
	 * null.
	 */
	private ArrayList<RequestPropertyItem> mRequestPropertyList = new ArrayList<RequestPropertyItem>();

	public abstract void setRequestURL();

	public abstract void setRequestURL(Map<String, String> param);

	

	public ArrayList<RequestPropertyItem> getRequestPropertyList() {
		return mRequestPropertyList;
	}

	public void setRequestPropertyList(
			ArrayList<RequestPropertyItem> requestPropertyList) {
		this.mRequestPropertyList = requestPropertyList;
	}

	
	/**
	 * @return the params
	 */
	public List<BasicNameValuePair> getParams() {
		return params;
	}

	/**
	 * @param params the params to set
	 */
	public void setParams(List<BasicNameValuePair> params) {
		this.params = params;
	}

	public URL getRequestURL() {
		return mRequestURL;
	}

	public void setPostData(String data) {
		mPostData = data;
	}

	public String getPostData() {
		return mPostData;
	}

	public int getTimeout() {
		return mTimeout;
	}

	public void setTimeout(int timeout) {
		mTimeout = timeout;
	}

};
