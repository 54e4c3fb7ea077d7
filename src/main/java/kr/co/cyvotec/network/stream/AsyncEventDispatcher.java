/*
 * Runs one selector loop on its own thread and turns channel readiness into AsyncEvent callbacks.
 * start opens the selector and launches a DispatcherThread that runs dispatchEvent; stop sets the
 * stop flag, closes the selector and joins the thread. register and modifyEventType wake the
 * selector while holding mThreadGuard, and the loop takes the same guard before each select, so
 * interest changes land between selects. Each ready key's attachment is its handler, and
 * getCallThreadNotify decides whether the callback runs on the loop thread or is posted to
 * DispatcherHandler. Connect and write interest are dropped once they fire.
 */
package kr.co.cyvotec.network.stream;

import android.os.Message;
import android.util.Log;

import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;

public class AsyncEventDispatcher {

    private Selector mSelector = null;
    private DispatcherThread mThread = null;
    /**
     * Created along with the dispatcher, so it binds to the Looper of the constructing thread;
     * that thread must have one, and posted callbacks run there.
     */
    private DispatcherHandler mDispatcherHandler = new DispatcherHandler();

    private final Object mThreadGuard = new Object();   // 스레드 동기화 명시 키워드


    /**
     * Read by the loop thread on every pass; volatile so the write in stop() is seen without
     * taking a lock.
     */
    private volatile boolean mThreadStop = false;


    /**
     * Opens a fresh selector each call, so start after stop works; returns false without starting
     * a thread when the selector cannot be opened.
     */
    public boolean start() {

        try {
            mSelector = Selector.open();
        }catch(Exception e) {
            e.printStackTrace();
            return false;
        }

        mThreadStop = false;
        mThread = new DispatcherThread(this);
        mThread.start();

        return true;
    }

    public boolean stop() {

        try {

            mThreadStop = true;
            // The flag is set first because closing wakes a blocked select(); the loop then sees
            // the flag and exits, letting join() return.
            mSelector.close();
            mThread.join();

            mSelector = null;
            mThread = null;
            Log.i("AsyncEventDispatcher", "stop()!");

            return true;
        }catch(Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Returns false for a null handler, a null channel, or a channel that refuses registration
     * (closed or still blocking); the handler becomes the key's attachment, which dispatchEvent
     * reads back.
     */
    public boolean register(AsyncEvent eventHandler, int eventType) {

        if(eventHandler == null) return false;

        synchronized (mThreadGuard) {
            try {

                // Wake first: SelectableChannel.register can block while another thread is inside
                // select() on the same selector, and the loop cannot re-enter select until this
                // guard is released.
                mSelector.wakeup();
                SelectableChannel channel = eventHandler.getChannel();

                if(channel != null) {
                    channel.register(mSelector, eventType, eventHandler);
                }
                else {
                    return false;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } // end sync

        return true;
    }


    /**
     * Replaces the whole interest set rather than adding to it, so callers pass every bit they
     * want, e.g. OP_WRITE | OP_READ. Does nothing if the channel was never registered with this
     * selector.
     */
    public void modifyEventType(AsyncEvent eventHandler, int eventType) {

        if(eventHandler == null) return;

        SelectableChannel channel = eventHandler.getChannel();
        if(channel == null) return;

        SelectionKey selKey = channel.keyFor(mSelector);
        if(selKey == null) return;

        selKey.attach(eventHandler);

        synchronized (mThreadGuard) {
            try {

                // Same wake-then-change pattern as register, so the next select() uses the new
                // interest set.
                mSelector.wakeup();
                selKey.interestOps(eventType);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } // end sync

    }


    /**
     * Body of the dispatcher thread, looping until mThreadStop is set; an exception in one pass is
     * printed and the loop carries on.
     */
    public void dispatchEvent() {

        while(!mThreadStop) {

            synchronized (mThreadGuard) {
                // Waits here while register() or modifyEventType() holds the guard
                // after waking the selector, so select() is not re-entered before they finish.
            }

            try {
                int eventCount = mSelector.select();

                // A wakeup() from register, modifyEventType or stop returns zero; loop back to
                // check the flag and wait again.
                if (eventCount == 0) {
                    Log.i("AysncEventDispatcher", "select event count 0");
                    continue;
                }

                // 등록된 이벤트
                Set keys = mSelector.selectedKeys();
                Iterator iterator = keys.iterator();

                // 등록된 이벤트에 대한 콜백 호출
                while (iterator.hasNext()) {

                    SelectionKey key = (SelectionKey) iterator.next();
                    // The selector never clears its selected set, so a handled key left in it
                    // would be reported again on the next pass.
                    iterator.remove();

                    // A key cancelled after selection, for example because its channel was closed,
                    // is skipped.
                    if (!key.isValid()) {
                        Log.i("AysncEventDispatcher", "SelectionKey invalid!");
                        continue;
                    }

                    AsyncEvent eventHandler = (AsyncEvent) key.attachment();
                    if (eventHandler == null) {
                        Log.i("AysncEventDispatcher", "eventHandler null!");
                        continue;
                    }


                    if (key.isConnectable()) {

                        SocketChannel channel = (SocketChannel) key.channel();

                        // 커넥션 완료 대기
                        try {
                            // finishConnect returns false while the handshake is still in
                            // progress; OP_CONNECT stays set so the key fires again.
                            boolean finishConnect = channel.finishConnect();
                            if(!finishConnect) {
                                Log.i("AysncEventDispatcher", "not Connected!");
                                continue;
                            }
                        } catch(Exception exception) {
                            Log.i("AysncEventDispatcher", "Connected Exception! " + exception);

                            // A failed connect reports onError and then onConnectedExceptionError,
                            // either directly or through one CONNECTED_EXCEPTION message that
                            // keeps the same order.
                            if(eventHandler.getCallThreadNotify() == true) {
                                Message message = mDispatcherHandler.obtainMessage(DispatcherHandler.CONNECTED_EXCEPTION, eventHandler);
                                mDispatcherHandler.sendMessage(message);
                            } else {
                                eventHandler.onError(eventHandler.getChannel());
                                eventHandler.onConnectedExceptionError(eventHandler.getChannel());
                            }

                            continue;
                        }

                        // Drop OP_CONNECT once connected, otherwise the key would keep reporting
                        // connectable.
                        excludeEventType(key, SelectionKey.OP_CONNECT);


                        if(eventHandler.getCallThreadNotify() == true) {
                            Message message = mDispatcherHandler.obtainMessage(DispatcherHandler.COMPLETE_CONNECTION, eventHandler);
                            mDispatcherHandler.sendMessage(message);
                        } else {
                            eventHandler.onConnectionComplete(eventHandler.getChannel());
                        }

                    }

                    // Read interest is left on, so a channel with unread data is reported again on
                    // each pass until the handler reads it.
                    if (key.isReadable()) {

                        if(eventHandler.getCallThreadNotify() == true) {
                            Message message = mDispatcherHandler.obtainMessage(DispatcherHandler.READ_EVENT, eventHandler);
                            mDispatcherHandler.sendMessage(message);
                        } else {
                            eventHandler.onReadEnable(eventHandler.getChannel());
                        }
                    }

                    if (key.isWritable()) {

                        // Write interest is one-shot: it is cleared before the callback, and
                        // onSendEnable sets it again through modifyEventType while data remains.
                        excludeEventType(key, SelectionKey.OP_WRITE);

                        if(eventHandler.getCallThreadNotify() == true) {
                            Message message = mDispatcherHandler.obtainMessage(DispatcherHandler.SEND_EVENT, eventHandler);
                            mDispatcherHandler.sendMessage(message);
                        } else {
                            eventHandler.onSendEnable(eventHandler.getChannel());
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Log.i("AysncEventDispatcher", "Thread Stop!");
    }


    /**
     * Leaves the interest set minus eventType: each of the three bits survives only if it was set
     * and is not eventType, e.g. OP_READ|OP_WRITE (1|4 = 5) minus OP_WRITE gives 1. Other bits
     * pass through unchanged. It neither wakes the selector nor takes the guard, since only the
     * loop thread calls it between selects.
     */
    private void excludeEventType(SelectionKey key, int eventType) {

        int interestType = key.interestOps();

        if ((interestType & SelectionKey.OP_CONNECT) == SelectionKey.OP_CONNECT && eventType != SelectionKey.OP_CONNECT) {
            interestType |= SelectionKey.OP_CONNECT;
        } else {
            interestType &= ~SelectionKey.OP_CONNECT;
        }

        if ((interestType & SelectionKey.OP_READ) == SelectionKey.OP_READ && eventType != SelectionKey.OP_READ) {
            interestType |= SelectionKey.OP_READ;
        } else {
            interestType &= ~SelectionKey.OP_READ;
        }

        if ((interestType & SelectionKey.OP_WRITE) == SelectionKey.OP_WRITE && eventType != SelectionKey.OP_WRITE) {
            interestType |= SelectionKey.OP_WRITE;
        } else {
            interestType &= ~SelectionKey.OP_WRITE;
        }

        key.interestOps(interestType);

    }

}
