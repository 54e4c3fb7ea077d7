/*
 * Android broadcast receiver that routes intents by action: GCM registration results, incoming
 * push messages, and app-defined requests to register, unregister, or unregister only at the push
 * server. An incoming message is parsed either from GCM extras or from a delimited mobile-push
 * string. The result becomes a system notification that opens PushProcessActivity, and non-MSG GCM
 * pushes also open PushMessageDlg while the user is logged in. Registration work runs in inner
 * AsyncTask classes that read the stored login ID and registration ID from PropertyDataStore and
 * report them to the server by HTTP GET. onReceive stores mContext and pushModeServer for the
 * other methods and the inner tasks, so it has to run before them.
 */
package kr.co.cyvotec.naonmsgr.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.cyvotec.framework.net.NASSLFactory;
import com.cyvotec.framework.util.DeviceUtil;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.datastore.ConstStore;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.dialog.PushMessageDlg;
import kr.co.cyvotec.naonmsgr.http.HttpCommandProc;
import kr.co.cyvotec.util.AppLauncher;
import kr.co.cyvotec.util.Util;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.cyvotec.push.util.PushProcessActivity;

// GCM 등록 및 푸시 메시지 수신
public class C2DMReceiver extends BroadcastReceiver {

    private static final String Tag = "C2DMReceiver";
    /**
     * Last ID read from a REGISTRATION intent; static, so all receiver instances share it, and it
     * is overwritten with null when an intent carries no registration_id extra.
     */
    static String registration_id = null;
    private static PowerManager.WakeLock mCpuWakeLock; 							// Wake Lock 객체
    private NotificationManager mNotificationManager;
    /**
     * Set on each onReceive and handleRegistration call; processReceiveMessage and the inner tasks
     * read it, and the tasks run after onReceive has returned.
     */
    private Context mContext;
    /**
     * Read from properties on each onReceive, defaulting to GCM; any other value makes
     * processReceiveMessage parse the mobile-push string format instead of GCM extras.
     */
    private String pushModeServer = "";

    public C2DMReceiver() {

    }

    /**
     * Matches the action against each known value in turn; an action that matches none is ignored.
     */
    public void onReceive(Context context, Intent intent) {
        mContext = context;

        pushModeServer = PropertyDataStore.getInstance().findProperty("PUSH_MODE_SERVER", "GCM");

        Log.v(Tag, "C2DMReceiver onReceive  intent.getAction() " + intent.getAction());

        if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
            /**
             * 3. 등록이나 해지를 하는 경우 이곳이 실행된다.
             */
            handleRegistration(context, intent);
        } else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
            /**
             * 1. push 메시지를 받는 곳
             */
            processReceiveMessage(context, intent);
        } else if (intent.getAction().equals(ConstStore.GCMAction.RegisterGCM)) {
            /**
             * 2-1. 등록
             */
            new RegisterC2DM().execute(new String[0]);
        } else if (intent.getAction().equals(ConstStore.GCMAction.UnregisterGCM)) {
            /**
             * 2-2. 해지
             */
            new UnRegisterC2DM().execute(new String[0]);
        } else if (intent.getAction().equals(ConstStore.GCMAction.MobilePushServerOnlyUnregister)) {
            /**
             * 4. 푸시 서버에서만 해지
             */
            String domain = intent.getStringExtra("domain");
            // The three extras go to the task in this order because it reads them back as
            // params[0], params[1] and params[2]; a missing extra arrives as null.
            String empID = intent.getStringExtra("empID");
            String registrationID = intent.getStringExtra("registrationID");

            new MobilepushServerOnlyUnRegister().execute(domain, empID, registrationID);
        }
    }

    /**
     * GCM으로부터 push 메시지를 수신하는 콜백
     * Google Cloud Messaging(GCM)로부터 전송되는 메시지를 수신한다.
     */
    public void processReceiveMessage(Context context, Intent intent) {

        DataStore.LoginUser loginUser = DataStore.getLoginUser();

        // SERIVCE_CUSTOMERS가 1일 때 login 되어있지 않으면 리턴.
        if (ConstStore.SERIVCE_CUSTOMERS == 1) {
            if (loginUser == null || !loginUser.isLogin()) {
                return;
            }
        }

        // title stays null in the mobile-push branch, so further down the app name becomes the
        // title and the message becomes the ticker.
        String title = null, msg = null, msgSub = null, pushMode = null, pushType = null, pushDataString = null;
        String senderName, senderPosition, senderEmpId, urlValue, ticker = null;

        if (pushModeServer.equals("GCM")) {
            pushMode = intent.getStringExtra("push_mode");

            // A message whose push_mode extra is missing or is not GCM is dropped, so in GCM mode
            // only payloads marked GCM are shown.
            if (intent == null || pushMode == null || !pushMode.equals("GCM"))
                return;

            PropertyDataStore.getInstance().setPushModeServer("GCM");

            title = intent.getStringExtra("title");
            msg = intent.getStringExtra("msg");
            senderName = intent.getStringExtra("sender_name");
            senderPosition = intent.getStringExtra("sender_position");
            pushType = intent.getStringExtra("push_type");
            senderEmpId = intent.getStringExtra("sender_empId");
            urlValue = intent.getStringExtra("url");
            intent.getStringExtra("badage");

            // A missing position becomes empty, so msgSub is the sender name plus a space rather
            // than ending in the word null.
            if (senderPosition == null) senderPosition = "";

            msgSub = senderName + " " + senderPosition;

            boolean isUrlValue = false;

            // Only a non-empty url counts; both null and "" leave isUrlValue false.
            if(urlValue != null && !urlValue.equals(""))    isUrlValue = true;

        /**
         *  push intent 에 전달할 data 세팅.
         */
            try {
                JSONObject pushJsonObject = new JSONObject();

                pushJsonObject.put("title", title);
                pushJsonObject.put("msg", msg);
                pushJsonObject.put("sender_name", senderName);
                pushJsonObject.put("sender_position", senderPosition);
                pushJsonObject.put("push_type", pushType);
                pushJsonObject.put("sender_empId", senderEmpId);

                // MSG pushes keep the url exactly as received, relative, empty or null.
                if ("MSG".equals(pushType)) // MSG이면 urlValue 건드리지 않고
                {
                    pushJsonObject.put("url", urlValue);
                } else {
                    if (isUrlValue) {
                        if (!urlValue.startsWith("http://") &&
                                !urlValue.startsWith("https://")) {
                            urlValue = String.format("http://%s/ekp%s", DataStore.getLoginUser().getCompanyMobileUrl(), urlValue);
                        }
                    } else {
                        // With a null value, org.json's put removes the key, so the payload has no
                        // url field at all.
                        urlValue = null;
                    }
                    pushJsonObject.put("url", urlValue);
                }

                // If a JSONException is thrown, pushDataString stays null; it is also never set in
                // the mobile-push branch.
                pushDataString = pushJsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ticker = title;
        } else {
            // The mobile-push branch takes everything from the single msg extra.
            msg = intent.getStringExtra("msg");   /// mobile push

            Log.v(Tag, "onReceive " + msg + " / ");

            if (msg == null)    return;

            // Each character is wrapped in a class so the regex matches the literal sequence
            // |@*!|; e.g. "Sender|@*!|Hello|@*!|NOT" gives msgSub "Sender", msg "Hello" and type
            // NOT, and any parts after the third are ignored.
            String[] msgArray = msg.split("[|][@][*][!][|]");
            if (msgArray == null)    return;

            if (msgArray.length >= 3) {
                msgSub = msgArray[0]; // sub text
                msg = msgArray[1]; // msg
                pushType = msgArray[2];
            } else {    // 예전 버전 대응.
                // A message without the new delimiter splits into a single element, so it is split
                // again on thisISdelimiter and always treated as MSG; fewer than two parts drops
                // it.
                msgArray = msg.split("thisISdelimiter");
                if (msgArray == null || msgArray.length < 2)    return;

                msgSub = msgArray[0]; // sub text
                msg = msgArray[1]; // msg
                pushType = "MSG";
            }
        }

        // A GCM message without push_type is dropped here.
        if (pushType == null) return;

        // Reached in mobile-push mode, or in GCM mode when the title extra is missing.
        if (title == null) {
            title = mContext.getString(R.string.app_name);
            ticker = msg;
        }

        // Non-MSG pushes are dropped when the package kr.co.cyvotec.naongw is installed; MSG
        // pushes pass this check whether or not it is present.
        if (!pushType.equals("MSG")) {                       /*PUSH_TYPE_MSG*/
            if (AppLauncher.isExistApp(mContext, "kr.co.cyvotec.naongw"))
                return;
        }

        // 화면 켜기......
        DeviceUtil.acquireCpuWakeLock(context);

        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a receiver
        // context, not from an activity.
        Intent mainIntent = new Intent(mContext, PushProcessActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.putExtra("pushDataString", pushDataString);

        Log.v(Tag, "<<<<<<<< pushDataString = " + pushDataString);

        // With request code 0 and FLAG_UPDATE_CURRENT, each push replaces the extras of the same
        // pending intent, so a tap always delivers the latest pushDataString.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Types outside the listed ones keep this default icon.
        int drawId = R.drawable.icon_msg_24;
        if (pushType.equals("NOT") || pushType.equals("A1")) { // 공지사항
            drawId = R.drawable.icon_push_msg;
        } else if (pushType.equals("EML") || pushType.equals("A2")) { // 메일
            drawId = R.drawable.icon_push_mail;
        } else if (pushType.equals("MSG")) { // 메신저
            drawId = R.drawable.icon_new_chat_alert;
        }


        // The dialog is shown only in GCM mode, only while logged in, and only for non-MSG types;
        // MSG pushes get just the notification.
        if (pushModeServer.equals("GCM") && DataStore.getLoginUser().getIsLogin()) {
            if (!pushType.equals("MSG")) {
                final String finalPushDataString = pushDataString;
                // new Handler() binds to the looper of the calling thread, which for onReceive is
                // the main thread, so the dialog starts 100 ms later on that thread.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        Intent showPushIntent = new Intent(mContext, PushMessageDlg.class);
                        showPushIntent.putExtra("pushDataString", finalPushDataString);
                        showPushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        mContext.startActivity(showPushIntent);
                    }
                }, 100);
            }
        }

        long when = System.currentTimeMillis();
        // API 16 and above use NotificationCompat; older devices build a Notification directly.
        if (Build.VERSION.SDK_INT >= 16) {
            // The defaults set here are replaced further down by DEFAULT_VIBRATE, so sound comes
            // from setSound and lights from setLights; the vibrate pattern is 100 ms off, 300 on,
            // 100 off, 800 on.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setAutoCancel(true)
                    .setSmallIcon(drawId)
                    .setTicker(ticker)
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setSubText(msgSub)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setWhen(when)
                    .setLights(Color.RED, 500, 500)
                    .setAutoCancel(true)
                    .setVibrate(new long[]{100, 300, 100, 800});

            // The big text style shows the full msg when the notification is expanded, instead of
            // the single truncated line.
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(title);
            bigTextStyle.bigText(msg);
            builder.setStyle(bigTextStyle);

            builder.setDefaults(Notification.DEFAULT_VIBRATE);
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            builder.setContentIntent(pendingIntent);
            // The fixed id 20 means each new push replaces the one before it, so only the latest
            // notification stays visible.
            notificationManager.notify(20, builder.build());
        } else {
            @SuppressWarnings("deprecation")
            Notification notification = new Notification(drawId, msg, when);
            notification.defaults = Notification.DEFAULT_ALL;
            // FLAG_AUTO_CANCEL dismisses the notification when tapped, and FLAG_SHOW_LIGHTS
            // enables the green LED, blinking one second on and one second off.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notification.ledARGB = 0xff00ff00;
            notification.ledOnMS = 1000;
            notification.ledOffMS = 1000;


            // setLatestEventInfo is called through reflection because newer SDKs no longer have
            // it; any failure is swallowed, leaving the notification without title, text or tap
            // intent.
            try {
                //noinspection deprecation
                notification.getClass().getMethod("setLatestEventInfo", Context.class, CharSequence.class, CharSequence.class, PendingIntent.class)
                        .invoke(notification, mContext, title, "" + msg, pendingIntent);
            } catch (Exception e) {

            }

            // Silent mode only logs; vibrate mode sets a shorter custom pattern, and normal mode
            // adds DEFAULT_SOUND to the defaults.
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                Log.i(Tag, "postUIMainNotification RINGER_MODE_SILENT");
            } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                Log.i(Tag, "postUIMainNotification RINGER_MODE_VIBRATE");

                notification.vibrate = new long[]{100, 300, 100, 500};
            } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                Log.i(Tag, "postUIMainNotification RINGER_MODE_NORMAL");

                notification.defaults |= Notification.DEFAULT_SOUND;
            }

            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(20, notification);
        }

        // After posting, a logged-in user's counts are requested again from the server.
        if (DataStore.getLoginUser().getIsLogin()) {
            HttpCommandProc.getInstance().reqGetGwCount(null);
        }
    }

    public void increaseBadge(Context context) {
    }

    /**
     * 등록이 되면 받을 것을 Intent를 처리한다.
     */
    public void handleRegistration(Context context, Intent intent) {
        mContext = context;

        // The field is overwritten before the error check, so an error or unregister intent
        // without a registration_id extra leaves it null.
        registration_id = intent.getStringExtra("registration_id");

        Log.v(Tag, "Get the Registration ID From C2DM");
        Log.v(Tag, "Registration ID : " + registration_id);

        // The checks run in order: error first, then unregistered, then a new ID; an intent with
        // none of these extras does nothing.
        if (intent.getStringExtra("error") != null) {
            Log.d(Tag, "C2DM REGISTRATION : Registration failed, should try again later");
        } else if (intent.getStringExtra("unregistered") != null) {
            Log.v(Tag, "unregistered success!");

            // Storing an empty string is what RegisterC2DM later reads as having no registration,
            // which makes it request a new one.
            PropertyDataStore.getInstance().addProperty("C2DM_REGISTRATION_ID", "");
        } else if (registration_id != null) {
            Log.v(Tag, "Registration ID complete!");

            PropertyDataStore.getInstance().addProperty("C2DM_REGISTRATION_ID", registration_id);

            // The login ID is stored encoded under LOGIN_ID_ENC and is decoded with
            // Util.GetSeedDecPass before it is passed on.
            String lastLoginID = PropertyDataStore.getInstance().findProperty("LOGIN_ID_ENC", "");
            lastLoginID = Util.GetSeedDecPass(lastLoginID);

            SendRegisterIDAtThirdPartyServer(lastLoginID, registration_id);
        }
    }

    /**
     * Builds a GET to C2DMRegist with employee ID, device type A, the key, app kind 01 and
     * language, sends it with OkHttp on the calling thread and logs the body; lastLoginID is only
     * logged.
     */
    public static void SendRegisterIDAtThirdPartyServer(final String lastLoginID, String registerKey) {
        Log.d(Tag, "registerPushIDAtThirdServer LastLoginID " + lastLoginID + " registerKey " + registerKey);

        try {

            PropertyDataStore.getInstance().findProperty("LOGIN_URL", "");

            StringBuilder sb = new StringBuilder(DataStore.URL.C2DMRegist);

            DataStore.LoginUser loginUser = DataStore.getLoginUser();

            String userId = loginUser.getUser().getEmpIDString();
            String langCode = PropertyDataStore.getInstance().getLoginSelectLangCode();

            sb.append("login_emp_id=");
            // The employee ID is appended as it is, while the registration key is URL-encoded as
            // UTF-8.
            sb.append(userId);

            sb.append("&eqp_typ_cd=A");
            sb.append("&eqp_ser_no=" + URLEncoder.encode(registerKey, "utf8"));
            sb.append("&app_kind_cd=01");
            sb.append("&lang=" + langCode);

            Log.d(Tag, "registerPushIDAtThirdServer url " + sb.toString());

            // URL 형식 검증
            new URL(sb.toString());

            OkHttpClient okHttpClient = new OkHttpClient();

            Request.Builder builder = new Request.Builder();
            builder.url(sb.toString());
            builder.header("User-Agent", ConstStore.UserAgent);

            if (loginUser != null) {
                // The request goes to the address in the URL but sends the mobile mail host in the
                // Host header.
                builder.header("Host", loginUser.getMobileMailURL());
            }
            builder.header("Connection", "keep-alive");
            builder.header("Cache-Control", "no-cache");
            builder.header("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");

            Request build = builder.build();

            // execute() blocks until the response arrives; only IOException is caught, so other
            // exceptions reach the caller.
            Response execute = okHttpClient.newCall(build).execute();
            String responseString = execute.body().string();

            Log.d(Tag, "response body " + responseString);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request shape as the register call but aimed at C2DMUnRegist and without the lang
     * parameter; lastLoginID is only logged.
     */
    public static void SendUnRegisterIDAtThirdPartyServer(final String lastLoginID, String registrationID) {
        Log.d(Tag, "SendUnRegisterIDAtThirdPartyServer LastLoginID : " + lastLoginID + " registrationID " + registrationID);

        try {
            StringBuilder sb = new StringBuilder(DataStore.URL.C2DMUnRegist);

            DataStore.LoginUser loginUser = DataStore.getLoginUser();

            String userId = loginUser.getUser().getEmpIDString();

            sb.append("login_emp_id=");
            sb.append(userId);

            sb.append("&eqp_typ_cd=A");
            sb.append("&eqp_ser_no=" + URLEncoder.encode(registrationID, "utf8"));
            sb.append("&app_kind_cd=01");

            Log.d(Tag, "UnRegister request url " + sb.toString());

            OkHttpClient okHttpClient = new OkHttpClient();

            Request.Builder builder = new Request.Builder();
            builder.url(sb.toString());
            builder.header("User-Agent", ConstStore.UserAgent);

            if (loginUser != null) {
                builder.header("Host", loginUser.getMobileMailURL());
            }
            builder.header("Connection", "keep-alive");
            builder.header("Cache-Control", "no-cache");
            builder.header("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");

            Request build = builder.build();

            Response execute = okHttpClient.newCall(build).execute();
            String responseString = execute.body().string();

            Log.d(Tag, "response body " + responseString);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a worker thread and uses the mContext field stored by onReceive.
     */
    public class RegisterC2DM extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            String lastLoginID = PropertyDataStore.getInstance().findProperty("LOGIN_ID_ENC", "");
            lastLoginID = Util.GetSeedDecPass(lastLoginID);

            String registrationID = PropertyDataStore.getInstance().findProperty("C2DM_REGISTRATION_ID", "");

            int version = Util.GetVersionCode(mContext);
            // A version change drops the stored ID; e.g. stored code 41 with app code 42 clears
            // the ID, stores 42 and unregisters from GCM, so the branch below asks for a new
            // registration.
            if (version != PropertyDataStore.getInstance().getPushRegVersionCode()) {

                registrationID = null;
                PropertyDataStore.getInstance().addProperty("C2DM_REGISTRATION_ID", "");
                PropertyDataStore.getInstance().setPushRegVersionCode(version);

                try {
                    GCMRegistrar.unregister(mContext);
                } catch (Exception ignored) {
                }
            }

            Log.d(Tag, ">> RegisterC2DM " + registrationID);

            // With no stored ID it calls register, and the new ID arrives later as a REGISTRATION
            // intent that handleRegistration sends to the server; with a stored ID it reports that
            // ID directly.
            if (registrationID == null || registrationID.equals("")) {
                try {
                    // 선택 Parameter : 서버에 등록된 장치의 대한 동적 등록 식별자(Registration ID)를 반환
                    registrationID = GCMRegistrar.getRegistrationId(mContext);
                    Log.d(Tag, "registrationID : " + registrationID);

                    GCMRegistrar.checkDevice(mContext);
                    GCMRegistrar.checkManifest(mContext);
                    GCMRegistrar.register(mContext,"YOUR_GCM_SENDER_ID");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                SendRegisterIDAtThirdPartyServer(lastLoginID, registrationID);
            }

            // The returned ID goes to onPostExecute, which does nothing with it.
            return registrationID;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }
    /**
     * Also unregisters this device from GCM, ignoring any failure, before sending the deny request
     * to the push server at the given domain.
     */
    public class MobilepushServerOnlyUnRegister extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            String domain = params[0];
            String userId = params[1];
            String registrationID = params[2];

            Log.d(Tag, "MobilepushServerOnlyUnRegister");

            try {
                GCMRegistrar.unregister(mContext);
            } catch (Exception e) {

            }

            try {
                // The base is HTTP_TYPE plus the given domain, e.g. domain D gives HTTP_TYPE +
                // "D/MobilePush/broadcast/deny.do?" followed by the query below.
                String url = DataStore.URL.HTTP_TYPE + domain + "/MobilePush/broadcast/deny.do?";
                StringBuffer strBuf = new StringBuffer(url);

                strBuf.append("login_emp_id=");
                strBuf.append(URLEncoder.encode(userId, "utf8"));

                strBuf.append("&eqp_typ_cd=A");
                strBuf.append("&eqp_ser_no=" + URLEncoder.encode(registrationID, "utf8"));
                strBuf.append("&app_kind_cd=01");
                // eqp_nm carries the Android SDK level.
                strBuf.append("&eqp_nm=" + Build.VERSION.SDK_INT);

                String urlString = strBuf.toString();
                Log.d(Tag, ">>> urlString : " + urlString);

                // Uses the Apache HttpClient from NASSLFactory for the given scheme instead of
                // OkHttp; any exception, including a bad URI, is only printed.
                HttpClient client = NASSLFactory.getHttpClient(DataStore.URL.HTTP_TYPE);
                URI url_ = new URI(urlString);
                HttpGet get = new HttpGet();
                get.setURI(url_);

                get.setHeader("Accept", "*/*");
                get.setHeader("User-Agent", ConstStore.UserAgent);
                get.setHeader("Connection", "keep-alive");
                get.setHeader("Cache-Control", "no-cache");
                get.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");

                HttpResponse response = client.execute(get);
                String responseString = EntityUtils.toString(response.getEntity(), "UTF-8");
                Log.d(Tag, "<<< responseString :" + responseString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * Unregisters from GCM, then sends the stored ID to the server; the stored ID is cleared only
     * when the unregistered REGISTRATION intent reaches handleRegistration.
     */
    public class UnRegisterC2DM extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            Log.d(Tag, "UnRegister GCM");

            // Not wrapped in try, so an exception here ends the task before the server is told.
            GCMRegistrar.unregister(mContext);

            String lastLoginID = PropertyDataStore.getInstance().findProperty("LOGIN_ID_ENC", "");
            lastLoginID = Util.GetSeedDecPass(lastLoginID);
            String registrationID = PropertyDataStore.getInstance().findProperty("C2DM_REGISTRATION_ID", "");

            SendUnRegisterIDAtThirdPartyServer(lastLoginID, registrationID);

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
        }

    }
}
