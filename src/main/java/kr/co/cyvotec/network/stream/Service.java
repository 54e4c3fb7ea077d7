/*
 * Base class for a protocol client: it holds the session settings and the AsyncSocket, receives
 * socket callbacks as SocketEventDelegate, and splits the byte stream into packets through three
 * abstract hooks. recvMessage asks isEnableParsing and getNextParsingSize, calls processResponse
 * for each complete packet, and compacts so a partial packet waits for the next read. Session
 * callbacks do nothing by default.
 */
package kr.co.cyvotec.network.stream;

import java.nio.ByteBuffer;

public abstract class Service implements SocketEventDelegate {

    private AsyncSocket mSocket;
    private String mServerAddress;
    private int mServerPort;
    private int mServiceId;


    public Service(int serviceId, String serverAddress, int serverPort) {
        this.mServiceId = serviceId;
        this.mServerAddress = serverAddress;
        this.mServerPort = serverPort;
    }

    public final AsyncSocket getSocket() {
        return mSocket;
    }
    public final void setSocket(AsyncSocket socket) {
        this.mSocket = socket;
    }

    public final String getServerAddress() {
        return mServerAddress;
    }
    public final void setServerAddress(String serverAddress) {
        this.mServerAddress = serverAddress;
    }

    public final int getServerPort() {
        return mServerPort;
    }
    public final void setServerPort(int setServerPort) {
        this.mServerPort = setServerPort;
    }

    public final int getServiceId() {
        return mServiceId;
    }
    public final void setServiceId(int serviceId) {
        this.mServiceId = serviceId;
    }


    @Override
    public final void recvMessage(ByteBuffer buffer) {
        // The buffer arrives in write mode from AsyncSocket; flip makes the received bytes
        // readable from position 0.
        buffer.flip();

        // 패킷 파싱 가능성 확인
        if(isEnableParsing(buffer) == false) {
            buffer.compact();
            return;
        }

        // 다음 파싱 시작 사이즈 확인
        int parsingStart = getNextParsingSize(buffer);

        while(buffer.remaining() >= parsingStart) {

            // 패킷 프로세스
            processResponse(buffer, parsingStart);
            // Skips the packet no matter how much processResponse read; the offset equals the
            // packet length because each pass starts at 0, e.g. 10 bytes with a 6-byte packet:
            // skip to 6, then compact and flip leave 4 bytes from 0.
            buffer.position(parsingStart);

            // 패킷 파싱 가능성 확인
            if(isEnableParsing(buffer) == false) {
                break;
            }

            // 다음 파싱 시작 사이즈 확인
            buffer.compact();
            buffer.flip();
            parsingStart = getNextParsingSize(buffer);
        }

        // Leaves unread bytes at the front in write mode, so the next socket read appends to them.
        buffer.compact();
    }



    public final boolean sendMessage(ByteBuffer message) {
        return mSocket.send(message);
    }


    public abstract boolean isEnableParsing(ByteBuffer buffer);
    public abstract int getNextParsingSize(ByteBuffer buffer);
    public abstract void processResponse(ByteBuffer buffer, int senderBufferSize);


    @Override
    public void connectedSession() {
    }

    @Override
    public void connectionError() {

    }

    @Override
    public void closedSession() {
    }


}
