/*
 * Builds Android ACTION_SEND intents that share text or a JPEG image, either through the system
 * chooser over every matching handler or aimed at one activity picked by its labels. The targeted
 * methods follow one pattern. They query PackageManager for activities that accept an image/jpeg
 * send and walk the results. They keep the first activity whose application label equals a label
 * constant and whose activity label contains a description constant, then wrap that explicit
 * intent in a chooser and start it. The private shareText and shareImage run this pattern for the
 * label and description pairs passed by the short wrappers, while the Friend, Qzone and Weibo
 * methods repeat it inline. No state is shared beyond the static final String constants.
 */
package com.obvotix.egghome.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import com.obvotix.egghome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless holder of static helpers; each method takes a Context, which it uses to start
 * activities and, in the targeted methods, to reach the PackageManager.
 */
public class ShareNativeUtil {
    /**
     * Resolves the string resource first and hands the text to the private String overload, so the
     * chooser lists every text/plain handler rather than a single target.
     */
    public static void share(Context context, int stringId) {
        share(context, context.getString(stringId));
    }


    /**
     * Untargeted image share: the system chooser lists every activity that accepts an image/jpeg
     * ACTION_SEND, with the caller's title, and the uri travels as EXTRA_STREAM.
     */
    public static void shareImage(Context context, Uri uri,String title) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/jpeg");
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Chosen over the int overload by its String argument; the subject extra and the chooser title
     * both come from R.string.action_share, and FLAG_ACTIVITY_NEW_TASK is set on the share intent
     * itself.
     */
    private static void share(Context context, String shareText) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.action_share));
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.action_share)));
    }

    /**
     * 分享图片到微信朋友圈
     */
    public static void shareImageTextToFriend(Context context,Uri uri,String description) {


        // The query intent only needs an action and a type; it is used to list candidate
        // activities and is never started itself.
        Intent intent = new Intent(
                Intent.ACTION_SEND);
        intent.setType("image/jpeg");

        PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that declare CATEGORY_DEFAULT; when the list is
        // empty every step below is skipped and the method returns without any Toast.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Intent it;
        if (resInfo.size() > 0) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();


                for (ResolveInfo resolveInfo : resInfo) {
                    // A new intent is built for each candidate, so the extras and explicit
                    // component of one candidate never carry over into the next.
                    it = new Intent(Intent.ACTION_SEND);

                    ActivityInfo activityInfo = resolveInfo.activityInfo;

                    it.putExtra(Intent.EXTRA_STREAM, uri);
                    it.setType("image/jpeg");
                    // The "Kdescription" extra carries the description; only a receiver that reads
                    // that exact key sees it, since no EXTRA_TEXT is set here.
                    it.putExtra("Kdescription", description);
                    //添加指定app
                    it.setPackage(activityInfo.packageName);
                    // setClassName fixes the exact activity, so the chooser entry launches that
                    // component instead of letting the system choose within the package.
                    it.setClassName(activityInfo.packageName, resolveInfo.activityInfo.name);

                    PackageManager packageManager = context.getApplicationContext().getPackageManager();
                    // loadLabel gives the label as shown on the device, so the test below depends
                    // on the exact text the installed app exposes for its application and for this
                    // activity.
                    String appName = resolveInfo.activityInfo.applicationInfo.loadLabel(packageManager).toString();
                    String appDesc=resolveInfo.loadLabel(packageManager).toString();
                    // The application label must equal the first literal exactly, while the
                    // activity label only has to contain the second. The break keeps only the
                    // first hit, so the list holds zero or one intent. With candidates A, B and C
                    // where B passes, C is never examined and the list holds B's intent.
                    if (appName.equals("微信") && appDesc.contains("发送到朋友圈")) {
                        targetedShareIntents.add(it);
                        break;
                    }

                }
                // remove(0) takes the single entry as the chooser target and leaves the list
                // empty, so the EXTRA_INITIAL_INTENTS array added below has length zero.
                if(targetedShareIntents.size()>0){

                    // Show a chooser with the matched target
                        Intent chooserIntent = Intent.createChooser(
                                targetedShareIntents.remove(0), "分享");
                        if (chooserIntent == null) {
                            return;
                        }
                        // Add the initial intents
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                                targetedShareIntents.toArray(new Parcelable[]{}));

                        // Launch the Intent
                    try {
                        // Catching ActivityNotFoundException turns a failed launch into a short
                        // Toast instead of an exception thrown back to the caller.
                        context.startActivity(chooserIntent);
                    }catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(context, "您似乎没有安装微信", Toast.LENGTH_SHORT).show();

                    }

                }else{
                    // Reached only when candidates existed but none passed the label test.
                    Toast.makeText(context, "找不到可分享的应用组件", Toast.LENGTH_SHORT).show();

                }
        }

    }

    /**
     * Same flow as shareImageTextToFriend, but each targeted intent is text/plain and carries the
     * description as EXTRA_TEXT. Candidates still come from an image/jpeg query, so only
     * activities that accept JPEG sends are tested.
     */
    public static void shareTextToFriend(Context context,String description) {


        Intent intent = new Intent(
                Intent.ACTION_SEND);
        intent.setType("image/jpeg");

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Intent it;
        if (resInfo.size() > 0) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();


            for (ResolveInfo resolveInfo : resInfo) {
                it = new Intent(Intent.ACTION_SEND);

                ActivityInfo activityInfo = resolveInfo.activityInfo;

                it.putExtra(Intent.EXTRA_TEXT, description);
                it.setType("text/plain");
                it.putExtra("Kdescription", description);
                //添加指定app
                it.setPackage(activityInfo.packageName);
                it.setClassName(activityInfo.packageName, resolveInfo.activityInfo.name);

                PackageManager packageManager = context.getApplicationContext().getPackageManager();
                String appName = resolveInfo.activityInfo.applicationInfo.loadLabel(packageManager).toString();
                String appDesc=resolveInfo.loadLabel(packageManager).toString();
                // The same two literals as in shareImageTextToFriend; FRIEND_LABEL and FRIEND_DESC
                // hold the same text.
                if (appName.equals("微信") && appDesc.contains("发送到朋友圈")) {
                    targetedShareIntents.add(it);
                    break;
                }

            }
            // As in the other targeted methods, at most one intent reaches this point, and
            // removing it leaves no initial intents.
            if(targetedShareIntents.size()>0){

                // Show a chooser with the matched target
                Intent chooserIntent = Intent.createChooser(
                        targetedShareIntents.remove(0), "分享");
                if (chooserIntent == null) {
                    return;
                }
                // Add the initial intents
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[]{}));

                // Launch the Intent
                try {
                    context.startActivity(chooserIntent);
                }catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(context, "您似乎没有安装微信", Toast.LENGTH_SHORT).show();

                }

            }else{
                Toast.makeText(context, "找不到可分享的应用组件", Toast.LENGTH_SHORT).show();

            }
        }

    }

    /**
     * Four arguments select the private shareImage overload, not the public three-argument one
     * that opens an untargeted chooser.
     */
    public static void shareImageToWechat(Context context,Uri uri) {

        shareImage(context,uri,WECHAT_LABEL,WECHAT_DESC);
    }

    /**
     * Runs the shared text flow against WECHAT_LABEL and WECHAT_DESC, which differ from the
     * literals used by shareTextToFriend, so a different activity of the same app can match.
     */
    public static void shareTextToWechat(Context context,String text) {

        shareText(context,text,WECHAT_LABEL,WECHAT_DESC);
    }

    /**
     * Same text flow with the QQ pair; a failed launch shows a Toast naming QQ_LABEL.
     */
    public static void shareTextToQQ(Context context,String text) {

        shareText(context,text,QQ_LABEL,QQ_DESC);
    }

    /**
     * Image counterpart of shareTextToQQ, through the private shareImage.
     */
    public static void shareImageToQQ(Context context,Uri uri) {

        shareImage(context,uri,QQ_LABEL,QQ_DESC);
    }

    /**
     * Inline copy of the text flow with QZONE_LABEL and QZONE_DESC. Unlike shareText, the no-match
     * branch shows the same Toast as a failed launch.
     */
    public static void shareTextToQzone(Context context,String description) {


        Intent intent = new Intent(
                Intent.ACTION_SEND);
        intent.setType("image/jpeg");

        PackageManager pm = context.getPackageManager();
        // Candidates come from the image/jpeg query even though a text/plain intent is sent to the
        // match.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Intent it;
        if (resInfo.size() > 0) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();


            for (ResolveInfo resolveInfo : resInfo) {
                it = new Intent(Intent.ACTION_SEND);

                ActivityInfo activityInfo = resolveInfo.activityInfo;

                it.putExtra(Intent.EXTRA_TEXT, description);
                it.setType("text/plain");
                it.putExtra("Kdescription", description);
                it.putExtra(Intent.EXTRA_TEXT, description);
                //添加指定app
                it.setPackage(activityInfo.packageName);
                it.setClassName(activityInfo.packageName, resolveInfo.activityInfo.name);

                PackageManager packageManager = context.getApplicationContext().getPackageManager();
                String appName = resolveInfo.activityInfo.applicationInfo.loadLabel(packageManager).toString();
                String appDesc=resolveInfo.loadLabel(packageManager).toString();
                // Both constants hold the same text, so a candidate passes only when its
                // application label is exactly that text and its activity label also contains it.
                if (appName.equals(QZONE_LABEL) && appDesc.contains(QZONE_DESC)) {
                    targetedShareIntents.add(it);
                    break;
                }


            }
            if(targetedShareIntents.size()>0){

                // Show a chooser with the matched target
                Intent chooserIntent = Intent.createChooser(
                        targetedShareIntents.remove(0), "分享");
                if (chooserIntent == null) {
                    return;
                }
                // Add the initial intents
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[]{}));

                // Launch the Intent
                try {
                    context.startActivity(chooserIntent);
                }catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(context, "您似乎没有安装QQ空间", Toast.LENGTH_SHORT).show();

                }

            }else{
                Toast.makeText(context, "您似乎没有安装QQ空间", Toast.LENGTH_SHORT).show();

            }
        }

    }



    /**
     * Sends image and text together: EXTRA_STREAM carries the uri and EXTRA_TEXT the description,
     * typed image/jpeg, to the first QZONE match.
     */
    public static void shareImageTextToQzone(Context context,Uri uri,String description) {


        Intent intent = new Intent(
                Intent.ACTION_SEND);
        intent.setType("image/jpeg");

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Intent it;
        if (resInfo.size() > 0) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();


            for (ResolveInfo resolveInfo : resInfo) {
                it = new Intent(Intent.ACTION_SEND);

                ActivityInfo activityInfo = resolveInfo.activityInfo;

                it.putExtra(Intent.EXTRA_STREAM, uri);
                it.setType("image/jpeg");

                it.putExtra("Kdescription", description);
                it.putExtra(Intent.EXTRA_TEXT, description);
                //添加指定app
                it.setPackage(activityInfo.packageName);
                it.setClassName(activityInfo.packageName, resolveInfo.activityInfo.name);

                PackageManager packageManager = context.getApplicationContext().getPackageManager();
                String appName = resolveInfo.activityInfo.applicationInfo.loadLabel(packageManager).toString();
                String appDesc=resolveInfo.loadLabel(packageManager).toString();
                if (appName.equals(QZONE_LABEL) && appDesc.contains(QZONE_DESC)) {
                    targetedShareIntents.add(it);
                    break;
                }


            }
            // A null chooser ends the method quietly; otherwise the single matched intent is
            // launched and any ActivityNotFoundException becomes a Toast.
            if(targetedShareIntents.size()>0){

                // Show a chooser with the matched target
                Intent chooserIntent = Intent.createChooser(
                        targetedShareIntents.remove(0), "分享");
                if (chooserIntent == null) {
                    return;
                }
                // Add the initial intents
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[]{}));

                // Launch the Intent
                try {
                    context.startActivity(chooserIntent);
                }catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(context, "您似乎没有安装QQ空间", Toast.LENGTH_SHORT).show();

                }

            }else{
                Toast.makeText(context, "您似乎没有安装QQ空间", Toast.LENGTH_SHORT).show();

            }
        }

    }

    /**
     * Image-plus-text share aimed at the first activity matching WEIBO_LABEL and WEIBO_DESC, with
     * the same no-match and launch-failure Toasts as the Qzone variant.
     */
    public static void shareImageTextToWeibo(Context context,Uri uri,String description) {


        Intent intent = new Intent(
                Intent.ACTION_SEND);
        intent.setType("image/jpeg");

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Intent it;
        if (resInfo.size() > 0) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();


            for (ResolveInfo resolveInfo : resInfo) {
                it = new Intent(Intent.ACTION_SEND);

                ActivityInfo activityInfo = resolveInfo.activityInfo;

                it.putExtra(Intent.EXTRA_STREAM, uri);
                it.setType("image/jpeg");

                it.putExtra("Kdescription", description);
                it.putExtra(Intent.EXTRA_TEXT, description);
                //添加指定app
                it.setPackage(activityInfo.packageName);
                it.setClassName(activityInfo.packageName, resolveInfo.activityInfo.name);

                PackageManager packageManager = context.getApplicationContext().getPackageManager();
                String appName = resolveInfo.activityInfo.applicationInfo.loadLabel(packageManager).toString();
                String appDesc=resolveInfo.loadLabel(packageManager).toString();
                // Logs each candidate's application and activity labels at info level before the
                // test, which shows the exact strings the comparison sees.
                Log.i("XXXXXXXXXXXXXXXX", appName+"    "+appDesc);
                if (appName.equals(WEIBO_LABEL) && appDesc.contains(WEIBO_DESC)) {
                    targetedShareIntents.add(it);
                    break;
                }


            }
            // The no-match branch and the catch below show the same message.
            if(targetedShareIntents.size()>0){

                // Show a chooser with the matched target
                Intent chooserIntent = Intent.createChooser(
                        targetedShareIntents.remove(0), "分享");
                if (chooserIntent == null) {
                    return;
                }
                // Add the initial intents
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[]{}));

                // Launch the Intent
                try {
                    context.startActivity(chooserIntent);
                }catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(context, "您似乎没有安装微博", Toast.LENGTH_SHORT).show();

                }

            }else{
                Toast.makeText(context, "您似乎没有安装微博", Toast.LENGTH_SHORT).show();

            }
        }

    }

    /**
     * Text-only Weibo share: the targeted intent is text/plain with EXTRA_TEXT, although
     * candidates come from the image/jpeg query.
     */
    public static void shareTextToWeibo(Context context,String description) {


        Intent intent = new Intent(
                Intent.ACTION_SEND);
        intent.setType("image/jpeg");

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Intent it;
        if (resInfo.size() > 0) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            for (ResolveInfo resolveInfo : resInfo) {
                it = new Intent(Intent.ACTION_SEND);

                ActivityInfo activityInfo = resolveInfo.activityInfo;

                it.putExtra(Intent.EXTRA_TEXT, description);
                it.setType("text/plain");

                it.putExtra("Kdescription", description);
                it.putExtra(Intent.EXTRA_TEXT, description);
                //添加指定app
                it.setPackage(activityInfo.packageName);
                it.setClassName(activityInfo.packageName, resolveInfo.activityInfo.name);

                PackageManager packageManager = context.getApplicationContext().getPackageManager();
                String appName = resolveInfo.activityInfo.applicationInfo.loadLabel(packageManager).toString();
                String appDesc=resolveInfo.loadLabel(packageManager).toString();
                if (appName.equals(WEIBO_LABEL) && appDesc.contains(WEIBO_DESC)) {
                    targetedShareIntents.add(it);
                    break;
                }
            }
            if(targetedShareIntents.size()>0){

                // Show a chooser with the matched target
                Intent chooserIntent = Intent.createChooser(
                        targetedShareIntents.remove(0), "分享");
                if (chooserIntent == null) {
                    return;
                }
                // Add the initial intents
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[]{}));

                // Launch the Intent
                try {
                    context.startActivity(chooserIntent);
                }catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(context, "您似乎没有安装微博", Toast.LENGTH_SHORT).show();

                }

            }else{
                Toast.makeText(context, "您似乎没有安装微博", Toast.LENGTH_SHORT).show();

            }
        }

    }

    /**
     * Delegates to shareText with the SMS pair; an activity is reached only if it also accepts
     * image/jpeg sends, since that is the query shareText runs.
     */
    public static void shareToSMS(Context context,String text) {

        shareText(context,text,SMS_LABEL,SMS_DESC);

    }

    /**
     * Shared text flow: appLabel must equal the application label and appDesc must be contained in
     * the activity label. The targeted intent keeps type image/jpeg while carrying the text as
     * EXTRA_TEXT.
     */
    private static void shareText(Context context,String text,String appLabel,String appDesc){
        Intent intent = new Intent(
                Intent.ACTION_SEND);
        intent.setType("image/jpeg");

        PackageManager pm = context.getPackageManager();
        // An empty result list ends the method with no Toast, because the else branch below
        // belongs to the match check, not to this size check.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Intent it;
        if (resInfo.size() > 0) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            for (ResolveInfo resolveInfo : resInfo) {
                it = new Intent(Intent.ACTION_SEND);
                it.setType("image/jpeg");
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                it.putExtra(Intent.EXTRA_TEXT, text);
                //添加指定app
                it.setPackage(activityInfo.packageName);
                it.setClassName(activityInfo.packageName, resolveInfo.activityInfo.name);

                PackageManager packageManager = context.getApplicationContext().getPackageManager();
                String appName = resolveInfo.activityInfo.applicationInfo.loadLabel(packageManager).toString();
                String activityDesc=resolveInfo.loadLabel(packageManager).toString();
                // For shareToSMS, appLabel and appDesc both hold the SMS_LABEL text, so the
                // activity label must contain the same text the application label equals.
                if (appName.equals(appLabel) && activityDesc.contains(appDesc)) {
                    targetedShareIntents.add(it);
                    break;
                }


            }
            // The chooser title here is a different literal from the inline copies, and the list
            // is left empty by remove(0) before the initial intents are added.
            if(targetedShareIntents.size()>0){
                // Show a chooser with the matched target
                Intent chooserIntent = Intent.createChooser(
                        targetedShareIntents.remove(0), "选择分享");
                if (chooserIntent == null) {
                    return;
                }
                // Add the initial intents
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[]{}));
                // Launch the Intent
                try {
                    context.startActivity(chooserIntent);
                }catch (android.content.ActivityNotFoundException ex) {
                    // The message is a fixed prefix followed by appLabel, so each wrapper's Toast
                    // names its own target.
                    Toast.makeText(context, "您似乎没有安装"+appLabel, Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(context, "找不到可分享的应用组件", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Image counterpart of shareText: the same matching rule, with the uri sent as EXTRA_STREAM
     * under image/jpeg, matching the type of the query.
     */
    private static void shareImage(Context context,Uri uri,String appLabel,String appDesc){
        Intent intent = new Intent(
                Intent.ACTION_SEND);
        intent.setType("image/jpeg");

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Intent it;
        if (resInfo.size() > 0) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            for (ResolveInfo resolveInfo : resInfo) {
                it = new Intent(Intent.ACTION_SEND);
                it.setType("image/jpeg");

                ActivityInfo activityInfo = resolveInfo.activityInfo;
                it.putExtra(Intent.EXTRA_STREAM, uri);
                //添加指定app
                it.setPackage(activityInfo.packageName);
                it.setClassName(activityInfo.packageName, resolveInfo.activityInfo.name);

                PackageManager packageManager = null;

                // The application context's PackageManager is fetched again on every iteration and
                // only used for loading labels.
                packageManager = context.getApplicationContext().getPackageManager();

                String appName = resolveInfo.activityInfo.applicationInfo.loadLabel(packageManager).toString();
                String activityDesc=resolveInfo.loadLabel(packageManager).toString();
                // The first candidate that passes ends the loop, so the order of the query results
                // decides which activity is used when several would match.
                if (appName.equals(appLabel) && activityDesc.contains(appDesc)) {
                    targetedShareIntents.add(it);
                    break;
                }


            }
            // A non-empty list here always has exactly one entry, the first match.
            if(targetedShareIntents.size()>0){

                // Show a chooser with the matched target
                Intent chooserIntent = Intent.createChooser(
                        targetedShareIntents.remove(0), "选择分享");
                if (chooserIntent == null) {
                    return;
                }
                // Add the initial intents
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[]{}));

                // Launch the Intent
                try {
                    context.startActivity(chooserIntent);
                }catch (android.content.ActivityNotFoundException ex) {
                    // Same Toast as in shareText, built from appLabel.
                    Toast.makeText(context, "您似乎没有安装"+appLabel, Toast.LENGTH_SHORT).show();

                }

            }else{
                    Toast.makeText(context, "找不到可分享的应用组件", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Each *_DESC constant is tested with contains against an activity label, and each *_LABEL
     * with equals against an application label; callers pass one pair together.
     */
    private static final String WECHAT_DESC="发送给朋友";

    private static final String WECHAT_LABEL="微信";

    private static final String QQ_DESC="发送给好友";

    private static final String QQ_LABEL="QQ";

    /**
     * The QZONE, WEIBO and SMS pairs each hold identical label and description text.
     */
    private static final String QZONE_DESC="QQ空间";

    private static final String QZONE_LABEL="QQ空间";

    private static final String WEIBO_DESC="微博";

    private static final String WEIBO_LABEL="微博";

    private static final String SMS_DESC="短信";

    private static final String SMS_LABEL="短信";

    /**
     * Holds the same text as the literals compared in shareImageTextToFriend and
     * shareTextToFriend.
     */
    private static final String FRIEND_DESC="发送到朋友圈";

    /**
     * Same text as WECHAT_LABEL; it differs from that pair only in the description paired with it.
     */
    private static final String FRIEND_LABEL="微信";
}
