package kr.co.cyvotec.network.stream;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class Socket {

    public enum STATE {
        CONNECTED,
        CLOSED
    }

    private SocketChannel mSocketChannel = null;
    private STATE mSocketState = STATE.CLOSED;


    public SocketChannel getSocketChannel() {
        return mSocketChannel;
    }

    public STATE getSocketState() {
        return mSocketState;
    }
    public void setSocketState(STATE state) {
        this.mSocketState = state;
    }


    // 소켓 채널을 연다. (blocking == false 이면 비블록형)
    public int open(boolean blocking) {
        try {
            mSocketChannel = SocketChannel.open();
            mSocketChannel.configureBlocking(blocking);
        } catch(Exception e) {
            e.printStackTrace();
            return -1;
        }

        return 0;
    }

    // 1 : 접속 완료, 2 : 접속 진행중, -1 : 에러
    public int connect(InetSocketAddress address) {
        try {
            return mSocketChannel.connect(address) ? 1 : 2;
        } catch(Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    // 읽은 바이트 수, 연결 종료나 에러는 -1
    public long recv(ByteBuffer buffer) {
        try {
            return mSocketChannel.read(buffer);
        } catch(Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int send(ByteBuffer buffer) {
        try {
            return mSocketChannel.write(buffer);
        } catch(Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public void close() {
        mSocketState = STATE.CLOSED;

        try {
            mSocketChannel.close();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
