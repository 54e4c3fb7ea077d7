/*
 * Converts chat broadcast messages to and from Intents: one String travels under the "message"
 * extra, and the message action becomes the Intent action. createMessageSender must run before
 * getMessageSender returns anything but null. The sender receives this object as its
 * IntentCreator, and createMessage rebuilds a ChatMessageBroadcastMessage from a received Intent.
 */
package com.cyvotec.framework.broadcastmsg;

import android.content.Context;
import android.content.Intent;

import kr.co.cyvotec.broadcast.BroadcastMessage;
import kr.co.cyvotec.broadcast.BroadcastMessageListener;
import kr.co.cyvotec.broadcast.BroadcastMessageSender;

public class ChatMessageBroadcastCreator implements BroadcastMessageSender.IntentCreator, BroadcastMessageListener.MessageCreator {
    private BroadcastMessageSender mMessageSender;

    /**
     * Each call replaces the previous sender with one bound to the new context.
     */
    public void createMessageSender(Context context) {
        mMessageSender = new BroadcastMessageSender(context, this);
    }

    public BroadcastMessageSender getMessageSender() {
        return mMessageSender;
    }

    @Override
    public Intent createIntent(BroadcastMessage msg) {
        // Any other BroadcastMessage subtype makes this cast throw ClassCastException.
        ChatMessageBroadcastMessage message = (ChatMessageBroadcastMessage) msg;
        Intent intent = new Intent(message.getAction());
        intent.putExtra("message", message.message);
        return intent;
    }

    @Override
    public BroadcastMessage createMessage(Intent intent) {
        ChatMessageBroadcastMessage message =
                new ChatMessageBroadcastMessage(intent.getAction());
        // Null when the Intent carries no "message" extra.
        message.message = intent.getStringExtra("message");
        return message;
    }

    public static class ChatMessageBroadcastMessage extends BroadcastMessage {
        /**
         * Kept only through setIntent/getIntent; createIntent does not read it.
         */
        Intent intent;
        String message;

        public ChatMessageBroadcastMessage(String action) {
            super(action);
        }

        public void setIntent(Intent intent) {
            this.intent = intent;
        }

        public Intent getIntent() {
            return intent;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

    }
}
