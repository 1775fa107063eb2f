/*
 * Receives JPush broadcast intents and branches on the intent action. Every action has its extras
 * logged through printBundle. A custom message is relayed inside the app as a local broadcast. A
 * tapped notification has its JSON extra parsed by openPushMessage, which picks one open* helper.
 * Each helper starts MainActivity in a new task with a "msgType" extra plus the fields that type
 * needs. Registration, notification-received, rich-push and connection actions are only logged.
 * Any exception thrown while handling, for example from absent extras or JSON keys, is caught and
 * printed, so the receiver returns normally.
 */
package com.obvotix.egghome.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvotix.egghome.ui.activity.MainActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs before the action check, so extras are logged for every action,
            // including unhandled ones. It walks the bundle's keys, so a broadcast without extras
            // throws here and ends in the catch below.
            Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
                System.out.println("[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, bundle);
                System.out.println("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // getInt yields 0 when the key is absent, so a notification without an ID is
                // logged with ID 0.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                System.out.println("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
                //打开自定义的Activity
                openPushMessage(context, bundle);
                System.out.println("[MyReceiver] 用户点击打开了通知");
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
                System.out.println("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Read with a default of false, so a missing extra is reported as disconnected.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
                System.out.println("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            switch (key){
                case "cn.jpush.android.NOTIFICATION_ID":
                    sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
                    break;
                case "cn.jpush.android.CONNECTION_CHANGE":
                    sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
                    break;
                case "cn.jpush.android.EXTRA":
                    // An empty or missing extra only logs a notice. The break leaves the switch,
                    // so no line is added for this key.
                    if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                        Logger.i(TAG, "This message has no Extra data");
                        break;
                    }

                    try {
                        JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                        Iterator<String> it =  json.keys();

                        while (it.hasNext()) {
                            String myKey = it.next();
                            sb.append("\nkey:").append(key).append(", value: [").append(myKey).append(" - ").append(json.optString(myKey)).append("]");
                        }
                    } catch (JSONException e) {
                        Logger.e(TAG, "Get message extra JSON error!");
                    }
                    break;
                default:
                    // Other keys are read as strings. getString returns null for a non-string
                    // value, so "null" is appended.
                    sb.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Relays the message text through LocalBroadcastManager with action "msgIntent" and extra
     * "msg". Only receivers registered in this app's process for that action get it, and a missing
     * message is sent as a null extra.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        Intent msgIntent = new Intent("msgIntent");
        msgIntent.putExtra("msg", message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
    }

    /**
     * Parses the notification's JSON extra with Gson and routes on its "msgType" field. A null
     * bundle, a missing or empty extra, or an empty msgType returns without opening anything. The
     * checks are separate ifs, but none of the exact values starts with "qa_my_", so at most one
     * helper runs. Required fields are read with get(...) directly, so a missing one throws and
     * the catch in onReceive absorbs it.
     */
    private void openPushMessage(Context context, Bundle bundle){
        //打开自定义的Activity
        if (bundle != null && bundle.containsKey("cn.jpush.android.EXTRA")){
            String data = bundle.getString("cn.jpush.android.EXTRA");
            if(TextUtils.isEmpty(data)){
                return;
            }

            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(data).getAsJsonObject();
            String msgType = jsonObject.get("msgType").getAsString();
            if(TextUtils.isEmpty(msgType)){
                return;
            }
            if(msgType.equals("post")){
                String code = jsonObject.get("code").getAsString();
                String postType = jsonObject.get("postType").getAsString();
                openArticle(context, postType, code);
            }
            if(msgType.equals("qaInvite")){
                int qaBattleId = jsonObject.get("qaBattleId").getAsInt();
                int deathNum = jsonObject.get("deathNum").getAsInt();
                openQaActivity(context, msgType, qaBattleId, deathNum);
            }
            if(msgType.equals("msg")){
                openMessage(context);
            }
            if (msgType.equals("web")) {
                // title and tips are optional and default to an empty string, while url must be
                // present.
                String title = jsonObject.has("title") ? jsonObject.get("title").getAsString() : "";
                String url = jsonObject.get("url").getAsString();
                String tips = "";
                if (jsonObject.has("tips")) {
                    tips = jsonObject.get("tips").getAsString();
                }
                openWebView(context, title, url, tips);
            }
            if (msgType.equals("help")) {
                openFeedback(context);
            }
            if (msgType.startsWith("qa_my_")) {
                openMyQa(context, msgType);
            }
            if ("commun_msg".equals(msgType)) {
                openDialog(context);
            }
        }
    }

    /**
     * Opens an article only when both code and postType are non-empty; if either is missing it
     * returns without doing anything.
     */
    private void openArticle(Context context, String postType, String code){
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(postType)) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("msgType", "post");
        intent.putExtra("postType", postType);
        intent.putExtra("code", code);
        // NEW_TASK is required because this context belongs to a receiver, not an Activity, and
        // starting an activity from such a context needs a new task. Every helper below sets it
        // for the same reason.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void openQaActivity(Context context, String msgType, int qaBattleId, int deathNum){
        // A battle ID of 0 is treated as no battle, so nothing opens. deathNum is forwarded as
        // given, including 0.
        if(qaBattleId == 0){
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("msgType", msgType);

        intent.putExtra("qaBattleId", qaBattleId);
        intent.putExtra("deathNum", deathNum);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void openWebView(Context context, String title, String url, String tips) {
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("msgType", "web");
        intent.putExtra("title", TextUtils.isEmpty(title) ? "" : title);
        intent.putExtra("url", url);
        intent.putExtra("tips", tips);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Sends only the fixed msgType with no other data, as openFeedback and openDialog also do.
     */
    private void openMessage(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("msgType", "msg");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void openFeedback(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("msgType", "help");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Unlike the other helpers, it passes the received msgType through, so each "qa_my_" variant
     * reaches MainActivity unchanged.
     */
    private void openMyQa(Context context, String msgType) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("msgType", msgType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void openDialog(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("msgType", "commun_msg");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


}
