/*
 * Process-wide registry of services keyed by service ID. A later addService with the same ID
 * replaces the earlier one. requestMessage first stops any repeater running for that ID, then
 * either starts a periodic repeater or fires a single threaded request.
 */
package kr.co.cyvotec.network.http;

import java.util.HashMap;

public class HttpServiceManager {
	private static final HttpServiceManager INSTANCE = new HttpServiceManager();
	private HashMap<Integer, HttpService> mServiceMap = new HashMap<Integer, HttpService>();
	private HashMap<Integer, HttpServiceRepeater> mRepeaterMap = new HashMap<Integer, HttpServiceRepeater>();

	private HttpServiceManager() {
	}

	public static HttpServiceManager getInstance() {
		return INSTANCE;
	}

	public void addService(HttpService service) {
		mServiceMap.put(service.getServiceID(), service);
	}

	public HttpService findService(int id) {
		return mServiceMap.get(id);
	}

	/**
	 * The repeater is stopped first so its timer stops calling a service that is no longer
	 * registered.
	 */
	public void removeService(int serviceID) {
		HttpServiceRepeater repeater = mRepeaterMap.get(serviceID);
		if (repeater != null) {
			repeater.stopRequest();
			mRepeaterMap.remove(serviceID);
		}
		mServiceMap.remove(serviceID);
	}

	/**
	 * Returns false only for an unregistered ID; true means the request was started, not that it
	 * succeeded. An interval of zero or below sends once.
	 */
	public boolean requestMessage(int serviceID, HttpRequest request,
			int intervalSecond) {
		HttpService service = mServiceMap.get(serviceID);
		if (service == null) {
			return false;
		}

		HttpServiceRepeater repeater = mRepeaterMap.get(serviceID);
		if (repeater != null) {
			repeater.stopRequest();
			mRepeaterMap.remove(serviceID);
		}

		if (intervalSecond > 0) {
			repeater = new HttpServiceRepeater(service, request, intervalSecond);
			mRepeaterMap.put(service.getServiceID(), repeater);
			repeater.startRequest();
		} else {
			HttpServiceRequester requester = new HttpServiceRequester(service,
					request);
			requester.request();
		}

		return true;
	}
}
