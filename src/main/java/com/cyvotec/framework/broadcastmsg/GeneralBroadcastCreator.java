/*
 * Converts general broadcast messages to and from Intents: an int under "command" and a String
 * array under "args", with the message action as the Intent action. It has the same layout as the
 * creator nested in BroadcastMsgManager but is a separate type. Messages of one cannot be passed
 * to the other's createIntent without a ClassCastException. createMessageSender must run before
 * getMessageSender returns non-null.
 */
package com.cyvotec.framework.broadcastmsg;

import android.content.Context;
import android.content.Intent;

import kr.co.cyvotec.broadcast.BroadcastMessage;
import kr.co.cyvotec.broadcast.BroadcastMessageListener;
import kr.co.cyvotec.broadcast.BroadcastMessageSender;

public class GeneralBroadcastCreator implements BroadcastMessageSender.IntentCreator, BroadcastMessageListener.MessageCreator {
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
        // Only this file's GeneralBroadcastMessage is accepted; any other subtype throws
        // ClassCastException.
        GeneralBroadcastMessage message = (GeneralBroadcastMessage) msg;
        Intent intent = new Intent(message.getAction());
        intent.putExtra("command", message.command);
        intent.putExtra("args", message.args);

        return intent;
    }

    @Override
    public BroadcastMessage createMessage(Intent intent) {
        GeneralBroadcastMessage message =
                new GeneralBroadcastMessage(intent.getAction());

        // A missing "command" extra yields 0, matching the field default.
        message.command = intent.getIntExtra("command", 0);
        // Null when the Intent has no "args" array.
        message.args = intent.getStringArrayExtra("args");
        return message;
    }

    public static class GeneralBroadcastMessage extends BroadcastMessage {
        /**
         * Kept only through setIntent/getIntent; createIntent builds a new Intent instead.
         */
        Intent intent;
        int command = 0;
        String[] args;

        public GeneralBroadcastMessage(String action) {
            super(action);
        }

        public void setIntent(Intent intent) {
            this.intent = intent;
        }

        public Intent getIntent() {
            return intent;
        }

        public void setParams(String[] args) {
            this.args = args;
        }

        public String[] getParams() {
            return args;
        }

        public void setCommand(int command) {
            this.command = command;
        }

        public int getCommand() {
            return command;
        }

    }
}
