/*
 * Singleton registry that gives each service id its own dispatcher, connector and Service, so each
 * session has its own selector thread. The expected order is addService, start to launch that id's
 * dispatcher thread, startService to create and connect the socket, then stopService, which closes
 * the socket, stops the dispatcher and forgets the id. Unknown ids return quietly, with false
 * where a result is returned.
 */
package kr.co.cyvotec.network.stream;

import java.util.HashMap;

public class ServiceManagerEx {
    private static final ServiceManagerEx INSTANCE = new ServiceManagerEx();

    /**
     * One entry per id; the connector is built on the same dispatcher, so sockets it connects
     * register with that entry's selector.
     */
    class ServiceObject {
        public int servcieId;
        public AsyncEventDispatcher dispatcher = null;
        public Connector connector = null;
        public Service service = null;

        public ServiceObject() {
            // The dispatcher's Handler binds to the Looper of the thread calling addService, where
            // this constructor runs.
            dispatcher = new AsyncEventDispatcher();
            connector = new Connector(dispatcher);
        }
    }

    private HashMap<Integer, ServiceObject> mServiceObjectMap = null;


    private ServiceManagerEx() {
        mServiceObjectMap = new HashMap<Integer, ServiceObject>();
    }


    public static ServiceManagerEx getInstance() {
        return INSTANCE;
    }


    /**
     * 서비스 매니저에 등록된 서비스를 시작한다.
     *
     */
    public void start(int serviceId) {

        if(mServiceObjectMap == null || mServiceObjectMap.size() == 0) {
            return;
        }

        ServiceObject serviceObject = mServiceObjectMap.get(serviceId);
        if(serviceObject == null) {
            return;
        }

        AsyncEventDispatcher dispatcher = serviceObject.dispatcher;
        if(dispatcher == null) {
            return;
        }

        // Must come before startService for this id, because the selector that the socket
        // registers with is created here.
        dispatcher.start();

    }


    /**
     * 서비스 매니저에 등록된 서비스를 중지한다.
     *
     */
    public void stop(int serviceId) {

        if(mServiceObjectMap == null || mServiceObjectMap.size() == 0) {
            return;
        }

        ServiceObject serviceObject = mServiceObjectMap.get(serviceId);
        if(serviceObject == null) {
            return;
        }

        AsyncEventDispatcher dispatcher = serviceObject.dispatcher;
        if(dispatcher == null) {
            return;
        }

        dispatcher.stop();

    }


    /**
     * 서비스를 서비스 매니저에 추가한다.
     */
    public void addService(int serviceId, Service service) {

        if(mServiceObjectMap == null) {
            return;
        }

        ServiceObject serviceObject = mServiceObjectMap.get(serviceId);
        // A duplicate id is ignored and the first service kept; stopService frees the id for
        // another addService.
        if(serviceObject != null) {
            return;
        }

        serviceObject = new ServiceObject();
        serviceObject.service = service;

        mServiceObjectMap.put(serviceId, serviceObject);
    }



    /**
     * 서비스 컨텍스트를 시작한다.
     */
    public boolean startService(int serviceId, String address, int port, int maxPacketSize) {

        if(mServiceObjectMap == null || mServiceObjectMap.size() == 0) {
            return false;
        }

        ServiceObject serviceObject = mServiceObjectMap.get(serviceId);
        if(serviceObject == null) {
            return false;
        }

        Service service = serviceObject.service;
        AsyncEventDispatcher dispatcher = serviceObject.dispatcher;
        Connector connector = serviceObject.connector;

        if(service == null) {
            return false;
        }

        // maxPacketSize sizes the socket's receive and send buffers; the header minimum is fixed
        // at 4 bytes.
        AsyncSocket client = new AsyncSocket(dispatcher, maxPacketSize, 4);
        client.setDelegate(service);

        service.setSocket(client);
        service.setServerAddress(address);;
        service.setServerPort(port);

        if(connector.connectSocket(client, service.getServerAddress(), service.getServerPort()) == false) {
            return false;
        }

        return true;
    }


    /**
     * 서비스 컨텍스트를 중지한다.
     */
    public boolean stopService(int serviceId) {


        if(mServiceObjectMap == null || mServiceObjectMap.size() == 0) {
            return false;
        }

        ServiceObject serviceObject = mServiceObjectMap.get(serviceId);
        if(serviceObject == null) {
            return false;
        }

        Service service = serviceObject.service;


        // Returns false and keeps the entry when no session was started for this id.
        if(service.getSocket() == null) {
            return false;
        }

        service.getSocket().close();

        // Order matters: close the socket, then stop the dispatcher, which closes its selector and
        // joins its thread, then drop the entry so the id can be added again.
        stop(serviceId);

        //--- 서비스 오브젝트 클리어!
        mServiceObjectMap.remove(serviceId);

        return true;
    }


}
