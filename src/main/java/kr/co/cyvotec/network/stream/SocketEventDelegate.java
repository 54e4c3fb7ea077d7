package kr.co.cyvotec.network.stream;

import java.nio.ByteBuffer;

public interface SocketEventDelegate {
    public void connectedSession();
    public void connectionError();
    public void closedSession();
    public void recvMessage(ByteBuffer buffer);
}
