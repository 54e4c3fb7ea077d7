/*
 * Handles push events from the GCM client library: registration events and errors are only logged,
 * and each RECEIVE message has its msg extra shown as a notification that opens the login screen.
 * While the notification is posted, the device is woken through a static full wake lock that is
 * acquired before posting and released right after. The notification is built through the older
 * setLatestEventInfo call found by reflection. Notification.Builder is used when that call cannot
 * be found or invoked.
 */
package kr.co.cyvotec.naonmsgr;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import java.lang.reflect.Method;

import kr.co.cyvotec.naonmsgr.view.main.UILogin;

public class GCMIntentService extends GCMBaseIntentService {

    private static final String TAG = "GCMIntentService";
    // 프로젝트 ID
    public static final String GCM_PROJECT_NUMBER = "YOUR_GCM_PROJECT_NUMBER";
    /**
     * CPU WakeLock 처리 부분
     */
    private static PowerManager.WakeLock mCpuWakeLock = null;

    public GCMIntentService() {
        // The constant is passed to the library as the sender ID used for registration.
        super(GCM_PROJECT_NUMBER);
    }

    /**
     * 실패 처리
     *
     * @param context
     * @param errorId
     */
    @Override
    protected void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);

        // The account-missing error has no handling beyond the log line above.
        if (errorId.equals("ACCOUNT_MISSING")) {
            // 등록한 이메일 로그인 없을때

        }

    }

    /**
     * 메시지 받을때 처리 부분
     *
     * @param context
     * @param intent
     */
    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.i(TAG, "Received message");

        if (intent == null) return;

        // Registration intents are ignored here; only RECEIVE intents produce a notification.
        if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
            // 등록 인텐트는 처리하지 않음
        } else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {

            String message = intent.getStringExtra("msg");
            Log.i(TAG, message);

            acquireCpuWakeLock(context);

            /**
             * GCM으로부터 수신된 메세지를 화면에 반영
             */
            newNotification(context, message, 0, "sssssss");

            releaseCpuLock();

        }
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.i(TAG, "Device registered: regId = " + registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "Device unregistered : " + registrationId);
    }

    /**
     * 노티 처리
     *
     * @param context
     * @param message   메시지
     * @param status
     * @param eventDate
     */
    @SuppressWarnings({"deprecation", "unchecked", "rawtypes"})
    private void newNotification(Context context, String message, int status, String eventDate) {
        long when = System.currentTimeMillis();
        Notification notification = new Notification(R.drawable.icon_msg_24, message, when);
        notification.defaults = Notification.DEFAULT_ALL;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Tapping the notification opens UILogin with the status, message and date string as
        // extras; NO_HISTORY keeps that activity out of the back stack.
        Intent appIntent = new Intent(context, UILogin.class);
        appIntent.putExtra("task_id", status);
        appIntent.putExtra("msg", message);
        appIntent.putExtra("content", eventDate);
        appIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        PendingIntent contentIntent = PendingIntent.getActivity(context, status, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            // getMethod throws when the platform no longer has setLatestEventInfo, which sends
            // control to the Builder branch with the same icon, title, text and intent.
            Method m = notification.getClass().getMethod("setLatestEventInfo", new Class[]{Context.class, CharSequence.class, CharSequence.class, PendingIntent.class});
            m.invoke(notification, context, "GW모바일 알림", message, contentIntent);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            notification = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.icon_msg_24)
                    .setTicker(message)
                    .setWhen(when)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentTitle("GW모바일 알림")
                    .setContentText(message)
                    .setContentIntent(contentIntent)
                    .build();
        }

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // Failures from notify or from the wait that follows are logged and not rethrown.
            nm.notify(status, notification);
            nm.wait(5000);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * 화면 On 처리
     */
    private void acquireCpuWakeLock(Context context) {
        // CPU Wake Lock
        releaseCpuLock();
        // Any lock left from an earlier message was released just above, so the static field holds
        // at most one lock.
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        // A full wake lock with ACQUIRE_CAUSES_WAKEUP turns on the screen as well as the CPU; it
        // has no timeout and stays held until releaseCpuLock runs.
        mCpuWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP, "Hello");
        mCpuWakeLock.acquire();
    }

    /**
     * 락 해제 처리
     */
    private void releaseCpuLock() {
        // Clearing the field after release makes a repeated call do nothing.
        if (mCpuWakeLock != null) {
            mCpuWakeLock.release();
            mCpuWakeLock = null;
        }
    }


    public void increaseBadge(Context context) {
    }
}
