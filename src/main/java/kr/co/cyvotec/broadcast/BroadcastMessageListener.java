/*
 * Binds an action to a creator that turns a received Intent into a message, then hands that
 * message to the subclass's onReceive.
 */
package kr.co.cyvotec.broadcast;

import android.content.Intent;

public abstract class BroadcastMessageListener {

	public interface MessageCreator {
		public BroadcastMessage createMessage(Intent intent);
	}

	private String mAction;
	private MessageCreator mMessageCreator;
	
	public String getAction() {
		return mAction;
	}

	/**
	 * Changing the action after the listener has been added to a receiver does not change the map
	 * key it was stored under.
	 */
	public void setAction(String action) {
		this.mAction = action;
	}

	public BroadcastMessageListener(String action, MessageCreator messageCreator) {
		mAction = action;
		mMessageCreator = messageCreator;
	}
	
	/**
	 * Decodes with the creator given at construction; a null creator throws here.
	 */
	public void recvMessage(Intent intent) {
		BroadcastMessage message = mMessageCreator.createMessage(intent);
		onReceive(message);
	}

	public abstract void onReceive(BroadcastMessage message);
}
