/*
 * Opens a nonblocking socket, starts its connect, and registers the AsyncSocket with the
 * dispatcher; setSocket must come before register, which reads the channel through the
 * AsyncSocket.
 */
package kr.co.cyvotec.network.stream;

import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;

public class Connector {
    private AsyncEventDispatcher mDispatcher;

    Connector(AsyncEventDispatcher dispatcher) {
        this.mDispatcher = dispatcher;
    }

    public boolean connectSocket(AsyncSocket client, String remoteAddress, int port) {

        // 소켓을 비블록형태로 오픈한 생성한다.
        Socket socket = new Socket();
        if(socket.open(false) == -1) {
            return false;
        }

        // 소켓 서버로 커넥션 시도한다.
        int open = socket.connect(new InetSocketAddress(remoteAddress, port));
        if(open == -1) {
            return false;
        }

        // 어싱크 이벤트에 소켓을 등록한다.
        client.setSocket(socket);
        // A result of 2 registers for OP_CONNECT so completion comes from the dispatcher; 1
        // registers for reading and calls onConnectionComplete right here on the caller's thread;
        // any other value registers nothing but still returns true.
        if(open == 2) {
            mDispatcher.register(client, SelectionKey.OP_CONNECT);
        } else if(open == 1) {
            mDispatcher.register(client, SelectionKey.OP_READ);
            client.onConnectionComplete(socket.getSocketChannel());
        }

        return true;
    }
}
