/*
 * Runs AsyncEvent callbacks on the looper thread this Handler is bound to; the dispatcher posts a
 * message whose what names the event and whose obj is the handler.
 */
package kr.co.cyvotec.network.stream;

import android.os.Handler;
import android.os.Message;

class DispatcherHandler extends Handler {
    public static final int COMPLETE_CONNECTION = 0;
    public static final int READ_EVENT = 1;
    public static final int SEND_EVENT = 2;
    public static final int CONNECTED_EXCEPTION = 3;


    @Override
    public void handleMessage(Message msg) {
        AsyncEvent eventHandler = (AsyncEvent) msg.obj;

        if(msg.what == COMPLETE_CONNECTION) {
            eventHandler.onConnectionComplete(eventHandler.getChannel());

        } else if(msg.what == READ_EVENT) {
            eventHandler.onReadEnable(eventHandler.getChannel());

        } else if(msg.what == SEND_EVENT) {
            eventHandler.onSendEnable(eventHandler.getChannel());

        } else if(msg.what == CONNECTED_EXCEPTION) {
            // Same order as the direct path in dispatchEvent: onError first, then
            // onConnectedExceptionError. Unknown what values are ignored.
            eventHandler.onError(eventHandler.getChannel());
            eventHandler.onConnectedExceptionError(eventHandler.getChannel());
        }
    }
}
