/*
 * Sends messages as broadcasts: an IntentCreator encodes a message into an Intent, and each
 * outgoing intent is first limited to the sender's own package.
 */
package kr.co.cyvotec.broadcast;

import android.content.Context;
import android.content.Intent;

public class BroadcastMessageSender {

	public interface IntentCreator {
		public Intent createIntent(BroadcastMessage message);
	}

	private Context mSenderComponent;
	private IntentCreator mIntentCreator;

	public BroadcastMessageSender(Context senderComponent, IntentCreator intentCreator) {
		mSenderComponent = senderComponent;
		mIntentCreator = intentCreator;
	}
	
	public void sendMessage(BroadcastMessage message) {
		Intent intent = mIntentCreator.createIntent(message);
		mSenderComponent.sendBroadcast(limitToOwnPackage(intent));
	}

	public void sendMessage(Intent intent) {
		mSenderComponent.sendBroadcast(limitToOwnPackage(intent));
	}

	private Intent limitToOwnPackage(Intent intent) {
		// Only intents with neither a package nor a component are changed, so explicit targets are
		// kept; a null intent is passed through as is.
		if (intent != null && intent.getPackage() == null && intent.getComponent() == null) {
			intent.setPackage(mSenderComponent.getPackageName());
		}
		return intent;
	}

}
