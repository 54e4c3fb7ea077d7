/*
 * Callback contract for a selector-driven dispatcher: each handler exposes its channel, receives
 * readiness and error callbacks, and says whether callbacks go through a message handler.
 */
package kr.co.cyvotec.network.stream;

import java.nio.channels.SelectableChannel;

public interface AsyncEvent {
    public void onConnectionComplete(SelectableChannel channel);
    public void onReadEnable(SelectableChannel channel);
    public void onSendEnable(SelectableChannel channel);
    public void onError(SelectableChannel channel);
    public void onConnectedExceptionError(SelectableChannel channel);

    public SelectableChannel getChannel();

    public boolean getCallThreadNotify();

}
