/*
 * Singleton that owns one event dispatcher, a connector built on it, and a single registered
 * service. Callers register a service, start the dispatcher, then connect the service through a
 * new socket. Later they close that socket and stop the dispatcher.
 */
package kr.co.cyvotec.network.stream;

import java.util.ArrayList;

public class ServiceManager {

    /**
     * Created eagerly when the class loads, so every getInstance call returns this same object.
     */
    private static final ServiceManager INSTANCE = new ServiceManager();

    private AsyncEventDispatcher mDispatcher = null;
    private Connector mConnector = null;
    private Service mService = null;

    private ArrayList<AsyncEventDispatcher> mDispatcherList = new ArrayList<AsyncEventDispatcher>();
    private ArrayList<Connector> mConnectorList = new ArrayList<Connector>();

    private ArrayList<Service> mServiceList = new ArrayList<Service>();


    private ServiceManager() {
        mDispatcher = new AsyncEventDispatcher();
        // The connector is given this dispatcher, so the sockets it connects are tied to the
        // dispatcher that start and stop control.
        mConnector = new Connector(mDispatcher);

    }


    public static ServiceManager getInstance() {
        return INSTANCE;
    }


    /**
     * 서비스 매니저에 등록된 서비스를 시작한다.
     *
     */
    public void start(int serviceId) {

        if(mDispatcher == null) {
            return;
        }

        mDispatcher.start();

    }


    /**
     * 서비스 매니저에 등록된 서비스를 중지한다.
     *
     */
    public void stop(int serviceId) {

        if(mDispatcher == null) {
            return;
        }

        mDispatcher.stop();

    }


    /**
     * 서비스를 서비스 매니저에 추가한다.
     */
    public void addService(Service service, int serviceId) {
        // Replaces any earlier service, since only one is held at a time.
        mService = service;
    }



    /**
     * 서비스 컨텍스트를 시작한다.
     */
    public boolean startService(int serviceId, String address, int port) {

        if(mService == null) {
            return false;
        }

        // Each call builds a new socket on the shared dispatcher and makes the service its
        // delegate before connecting.
        AsyncSocket client = new AsyncSocket(mDispatcher, 2048, 4);
        client.setDelegate(mService);

        mService.setSocket(client);
        mService.setServerAddress(address);;
        mService.setServerPort(port);

        // On a failed connect the method returns false, but the service still keeps the new
        // socket, address and port.
        if(mConnector.connectSocket(client, mService.getServerAddress(), mService.getServerPort()) == false) {
            return false;
        }

        return true;
    }


    /**
     * 서비스 컨텍스트를 중지한다.
     */
    public boolean stopService() {

        // mService is read without a check here, so addService must have been called first.
        if(mService.getSocket() == null) {
            return false;
        }

        mService.getSocket().close();

        return true;
    }

}
