/*
 * Nonblocking TCP session that plugs into AsyncEventDispatcher as its AsyncEvent. Incoming bytes
 * pile up in mRecvBuffer, and once at least mPacketHeaderSize bytes are held the whole buffer goes
 * to the delegate, which must consume and compact it. Outgoing data goes straight into mSendBuffer
 * when that is empty; otherwise it is copied into mSendQueue with write interest turned on, and
 * onSendEnable drains the partial buffer first, then the queue. getCallThreadNotify returns true,
 * so all callbacks run through the dispatcher's Handler rather than on the selector thread.
 */
package kr.co.cyvotec.network.stream;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.util.LinkedList;
import java.util.Queue;

public class AsyncSocket implements AsyncEvent {


    private AsyncEventDispatcher mDispatcher;
    private int mMaxPacketSize = 0;
    private int mPacketHeaderSize = 0;


    private Socket mSocket = null;

    private SocketEventDelegate mDelegate = null;
    private ByteBuffer mRecvBuffer = null;
    private ByteBuffer mSendBuffer = null;

    private Queue<ByteBuffer> mSendQueue = new LinkedList<ByteBuffer>();



    /**
     * maxBufferLength sizes both buffers, bounding one received backlog and one outgoing message;
     * maxPacketHeaderSize is the least number of received bytes before the delegate is called.
     */
    AsyncSocket(AsyncEventDispatcher dispacher, int maxBufferLength, int maxPacketHeaderSize) {

        this.mMaxPacketSize = maxBufferLength;
        this.mPacketHeaderSize = maxPacketHeaderSize;

        // 이벤트 디스패쳐 대입
        this.mDispatcher = dispacher;

        // 버퍼를 초기화하고 엔디안은 리틀 엔디안으로 세팅한다.
        mRecvBuffer = ByteBuffer.allocate(this.mMaxPacketSize);
        mSendBuffer = ByteBuffer.allocate(this.mMaxPacketSize);

        mSendBuffer.order(ByteOrder.LITTLE_ENDIAN);
        mRecvBuffer.order(ByteOrder.LITTLE_ENDIAN);

        mRecvBuffer.clear();
        // Position at capacity makes hasRemaining() false, which send() and onSendEnable take to
        // mean nothing is pending.
        mSendBuffer.position(mSendBuffer.capacity());
    }

    public Socket getSocket() {
        return mSocket;
    }
    public void setSocket(Socket socket) {
        this.mSocket = socket;
    }

    public void setDelegate(SocketEventDelegate delegate) {
        this.mDelegate = delegate;
    }

    @Override
    public void onConnectionComplete(SelectableChannel channel) {
        Log.i("AsyncSocket", "completeConnection");

        mSocket.setSocketState(Socket.STATE.CONNECTED);

        // Interest changes from OP_CONNECT to reading only; write interest is added later, and
        // only when a send is left partial.
        mDispatcher.modifyEventType(this, SelectionKey.OP_READ);

        if(mDelegate != null) {
            mDelegate.connectedSession();
        }
    }

    @Override
    public void onReadEnable(SelectableChannel channel) {

        if(mSocket.getSocketState() == Socket.STATE.CLOSED) {
            return ;
        }

        // 데이터 수신
        int readCount = 0;
        // mRecvBuffer is in write mode here: Service.recvMessage ends with compact(), which keeps
        // leftover bytes at the front and the position just after them.
        readCount = (int)mSocket.recv(mRecvBuffer);

        if(readCount == -1) {
            close();
            return ;
        }

        int recvBufferUsedMemory = (int)mRecvBuffer.position();
        // With a header size of 4, a buffer holding 3 bytes waits for more data instead of calling
        // the delegate.
        if(recvBufferUsedMemory < mPacketHeaderSize) {
            return ;
        }

        if(mDelegate != null) {
            mDelegate.recvMessage(mRecvBuffer);
        }
    }

    @Override
    public void onSendEnable(SelectableChannel channel) {

        try {
            if(mSocket.getSocketState() == Socket.STATE.CLOSED) {
                return ;
            }

            if (mSendBuffer.hasRemaining()) {
                // mSocketChannel에 데이터 전송이 남아있으면 전송하고 버퍼에 데이터가 전부 다
                // 전송되었다면 데이터 전송이 남아있지 않으면 다음 절차를 진행시킨다.

                if(mSocket.send(mSendBuffer) == -1) {
                    close();
                    return ;
                }

                // Still partial: keep write interest and return, so queued buffers never go out
                // ahead of this remainder.
                if (mSendBuffer.hasRemaining()) {
                    // aync send after complete send flags
                    mDispatcher.modifyEventType(this, SelectionKey.OP_WRITE | SelectionKey.OP_READ);
                    return ;
                }

            }

            while(mSendQueue.peek() != null) {

                // 보낼 데이타가 있을때만 꺼내서 보내사앟 한다...
                // peek -> 객체를 뽑지 않고 계속 리턴함... 그러므로 이걸 이용하면 무한루프가 됨...
                ByteBuffer byteBuffer = mSendQueue.poll();

                // Each queued buffer was flipped when queued, so put copies all of its bytes into
                // the reset send buffer.
                mSendBuffer.clear();
                mSendBuffer.put(byteBuffer);
                mSendBuffer.flip();

                if(mSocket.send(mSendBuffer) == -1) {
                    close();
                    return ;
                }

                if(mSendBuffer.hasRemaining()) {
                    // aync send after complete send flags
                    mDispatcher.modifyEventType(this, SelectionKey.OP_WRITE | SelectionKey.OP_READ);
                    return ;
                }


            }
        }catch(Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onError(SelectableChannel channel) {
        close();
    }

    @Override
    public void onConnectedExceptionError(SelectableChannel channel) {
        if(mDelegate != null) {
            mDelegate.connectionError();
        }
    }


    public void onConnect(SelectableChannel channel) {
        close();
    }

    public void onClose() {

        if(mDelegate != null) {
            mDelegate.closedSession();
        }
    }


    @Override
    public SelectableChannel getChannel() {
        return mSocket.getSocketChannel();
    }


    /**
     * Returns false when closed or on failure. While earlier data is pending, the message is
     * copied into a new mMaxPacketSize buffer and queued, keeping order; otherwise it goes out at
     * once. message must be in read mode and fit in mMaxPacketSize, or put throws
     * BufferOverflowException, which is caught and reported as false.
     */
    public boolean send(ByteBuffer message) {
        try {
            if(mSocket.getSocketState() == Socket.STATE.CLOSED) {
                return false;
            }

            if(mSendBuffer.hasRemaining()) {

                ByteBuffer byteBuffer = ByteBuffer.allocate(mMaxPacketSize);
                byteBuffer.put(message);
                byteBuffer.flip();

                mSendQueue.offer(byteBuffer);
                mDispatcher.modifyEventType(this, SelectionKey.OP_WRITE | SelectionKey.OP_READ);
                return true;
            }

            mSendBuffer.clear();
            mSendBuffer.put(message);
            mSendBuffer.flip();

            // 전송!
            if(mSocket.send(mSendBuffer) == -1) {
                close();
                return false;
            }

            if (mSendBuffer.hasRemaining()) {
                // if not completed to send interest write event
                mDispatcher.modifyEventType(this, SelectionKey.OP_WRITE | SelectionKey.OP_READ);
            }


        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    public void close() {

        // Returns early once the socket reports CLOSED, so closedSession is not sent again for a
        // socket already closed.
        if(mSocket.getSocketState() == Socket.STATE.CLOSED) {
            return;
        }

        mSendQueue.clear();
        mSendBuffer.clear();

        mSocket.close();

        this.onClose();

        Log.i("AsyncSocket", "close");
    }


    /**
     * Always true, so the dispatcher posts every event for this socket to DispatcherHandler.
     */
    @Override
    public boolean getCallThreadNotify() {
        return true;
    }

}
