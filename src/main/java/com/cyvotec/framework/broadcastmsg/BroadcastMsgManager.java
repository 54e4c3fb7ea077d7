/*
 * Holds one process-wide GeneralBroadcastCreator that turns GeneralBroadcastMessage objects into
 * Intents and back. Each Intent carries an int under the "command" extra and a String array under
 * "args", with the message action as the Intent action. setBroadcastContext must be called before
 * getMessageSender returns a sender; until then it returns null. The creator hands itself to the
 * BroadcastMessageSender as its IntentCreator, and createMessage is the reverse path that rebuilds
 * a message from a received Intent.
 */
package com.cyvotec.framework.broadcastmsg;

import android.content.Context;
import android.content.Intent;

import kr.co.cyvotec.broadcast.BroadcastMessage;
import kr.co.cyvotec.broadcast.BroadcastMessageListener;
import kr.co.cyvotec.broadcast.BroadcastMessageSender;

public final class BroadcastMsgManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this same object.
     */
    private static final BroadcastMsgManager INSTANCE = new BroadcastMsgManager();

    private GeneralBroadcastCreator mGeneralBroadcastCreator;

    private BroadcastMsgManager() {
        mGeneralBroadcastCreator = new GeneralBroadcastCreator();
    }

    public static BroadcastMsgManager getInstance() {
        return INSTANCE;
    }

    /**
     * Each call replaces any earlier sender with a new one bound to the given context.
     */
    public void setBroadcastContext(Context context) {
        mGeneralBroadcastCreator.createMessageSender(context);
    }

    public GeneralBroadcastCreator getGeneralBroadcastCreator() {
        return mGeneralBroadcastCreator;
    }

    public static class GeneralBroadcastCreator implements BroadcastMessageSender.IntentCreator, BroadcastMessageListener.MessageCreator {
        private BroadcastMessageSender mMessageSender;

        /**
         * Private, yet the outer class can call it because nested members share access;
         * setBroadcastContext is the only caller here.
         */
        private void createMessageSender(Context context) {
            mMessageSender = new BroadcastMessageSender(context, this);
        }

        public BroadcastMessageSender getMessageSender() {
            return mMessageSender;
        }

        @Override
        public Intent createIntent(BroadcastMessage msg) {
            // Any other BroadcastMessage subtype makes this cast throw ClassCastException.
            GeneralBroadcastMessage message = (GeneralBroadcastMessage) msg;
            Intent intent = new Intent(message.getAction());
            intent.putExtra("command", message.mCommand);
            intent.putExtra("args", message.mArgs);

            return intent;
        }

        @Override
        public BroadcastMessage createMessage(Intent intent) {
            GeneralBroadcastMessage message =
                    new GeneralBroadcastMessage(intent.getAction());

            // A missing "command" extra reads back as 0, the field's default, so an unset command
            // round-trips as 0.
            message.mCommand = intent.getIntExtra("command", 0);
            // Null when the Intent has no "args" array.
            message.mArgs = intent.getStringArrayExtra("args");
            return message;
        }

        public static class GeneralBroadcastMessage extends BroadcastMessage {
            public static final int CMD_APP_RESTART = 1000;

            /**
             * Kept only for callers through setIntent/getIntent; createIntent builds a fresh
             * Intent and does not read it.
             */
            Intent mIntent;
            int mCommand = 0;
            String[] mArgs;

            public GeneralBroadcastMessage(String action) {
                super(action);
            }

            public void setIntent(Intent intent) {
                mIntent = intent;
            }

            public Intent getIntent() {
                return mIntent;
            }

            public void setParams(String[] args) {
                this.mArgs = args;
            }

            public String[] getParams() {
                return mArgs;
            }

            public void setCommand(int command) {
                this.mCommand = command;
            }

            public int getCommand() {
                return mCommand;
            }

        }
    }
}
