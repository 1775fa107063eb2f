/*
 * Runs five end-to-end scenarios under Robolectric: picking a city and seeing the local news tab
 * follow it, checking for and installing a newer version, routing opened push notifications
 * through the main screen, saving a previewed picture, and the main screen's device report and
 * permission requests. Each test builds real activities, builds the next screen from the intent
 * its predecessor recorded, and waits on Idle.until for network results instead of sleeping. The
 * AMap location client is replaced by DeviceLocation, whose static city field is the state a test
 * changes to make the next location succeed. setUp resets that city, the granted permissions and
 * the login before every test, so no test depends on another's order.
 */
package com.obvotix.egghome.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.obvotix.egghome.App;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.Idle;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.response.LoginResp;
import com.obvotix.egghome.bean.User;
import com.obvotix.egghome.greendao.daoOperate.CityConfigDaoOpe;
import com.obvotix.egghome.helper.DevinfoHelper;
import com.obvotix.egghome.jpush.JpushReceiver;
import com.obvotix.egghome.ui.activity.ImagePreviewActivity;
import com.obvotix.egghome.ui.activity.MainActivity;
import com.obvotix.egghome.ui.activity.article.ArticleDetailActivity;
import com.obvotix.egghome.ui.activity.communicate.BigImageActivity;
import com.obvotix.egghome.ui.activity.location.CityPickerActivity;
import com.obvotix.egghome.ui.activity.user.WebViewActivity;
import com.obvotix.egghome.ui.activity.user.setting.SettingsActivity;
import com.obvotix.egghome.utils.PreferenceUtils;
import com.obvotix.egghome.widget.SideLetterBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** City, version update, push, pictures, web pages and device reports, from the screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    /** The device's location here (there is no device): AMap's client reports the city set, or fails without one. */
    @Implements(AMapLocationClient.class)
    public static class DeviceLocation {
        /**
         * Shared between the test and the shadow: null makes every location attempt fail, and a
         * name makes the next attempt report that city. It is static because Robolectric creates
         * the shadow instance itself, out of the test's reach.
         */
        static String city;
        /**
         * Captured by setLocationListener; startLocation calls it unconditionally, so the app must
         * register its listener before starting.
         */
        private AMapLocationListener listener;

        @Implementation
        protected void setLocationListener(AMapLocationListener l) {
            listener = l;
        }

        @Implementation
        protected void startLocation() {
            AMapLocation at = new AMapLocation("device");
            // A non-zero error code is what marks the attempt as failed; the number is simply
            // passed through to the app's listener.
            at.setErrorCode(city == null ? 12 : 0);
            at.setCity(city);
            at.setDistrict("朝阳区");
            // Posted rather than called directly, so the result arrives asynchronously on the main
            // looper, as it would from a real client, and only once the test lets the looper run.
            new Handler(Looper.getMainLooper()).post(() -> listener.onLocationChanged(at));
        }
    }

    @Before
    public void setUp() {
        Idle.server();
        // The location permissions let the picker try to locate at all; storage is granted here
        // and denied again only by the test that checks the storage request.
        shadowOf((App) App.getContext()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every test starts with location failing; the city test sets a name only after it has
        // seen the failure row.
        DeviceLocation.city = null;
        // Logged out by default; the device-report test logs in on its own.
        AppContext.logout();
    }

    /**
     * Depth-first walk collecting the text of every TextView that is on screen; isShown is false
     * if the view or any ancestor is hidden, so text in hidden tabs or gone layouts is skipped.
     * For a non-group the loop stops at once because its instanceof check fails.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static String shown(Activity a) {
        return shown(a.getWindow().getDecorView());
    }

    /**
     * Joins the collected texts into one list string, so callers can test with contains for any
     * single visible text.
     */
    private static String shown(View v) {
        return texts(v, new ArrayList<>()).toString();
    }

    /**
     * Runs pending main-looper work before the click, so the view is laid out and its listeners
     * are set, and again after it, so work the click posted has taken effect before the caller
     * checks.
     */
    private static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An empty string when no toast was shown, so endsWith checks keep waiting; a toast with a
     * custom view is read from that view as a TextView, otherwise from its plain text.
     */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? "" : t.getView() == null ? ShadowToast.getTextOfLatestToast() : ((TextView) t.getView()).getText().toString();
    }

    /**
     * ListView children exist only for visible rows and are indexed from the first visible one:
     * for position 26 with first visible position 26, child 0 is read. The position must therefore
     * be on screen.
     */
    private static TextView row(ListView list, int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.tv_item_city_name);
    }

    /** Touches the letter bar on its entry-th letter (0 "定位", 1 "热门", 2 "A", ...). */
    private static void touch(View bar, int action, int entry) {
        // The height is split into 28 equal slots (locate, hot, then 26 letters) and y is the
        // middle of slot entry: entry 9 gives height * 9.5 / 28, the H slot, since A is entry 2. x
        // = 5 keeps the touch inside the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, bar.getHeight() * (entry + 0.5f) / 28, 0));
    }

    @Test
    @Config(shadows = DeviceLocation.class)
    public void pickedCityRenamesTheLocalTabAndLoadsItsNews() {
        // Opening the main screen builds its category tabs; five are expected, the fifth being the
        // local one.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tl_category);
        Idle.until(() -> tabs.getTabCount() == 5);
        tabs.getTabAt(4).select();
        // Before any city is picked, the local tab already shows a preset city's news.
        Idle.until(() -> shown(main).contains("上海地铁新线路下月开通"));
        main.findViewById(R.id.tvChangeCity).performClick();
        // The change-city click only records an intent; the picker is built from it so it receives
        // the same extras.
        Intent pick = shadowOf(main).getNextStartedActivity();

        CityPickerActivity picker = Robolectric.buildActivity(CityPickerActivity.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.recv_all_city);
        // Row 0 is the location row; with city null the shadow reports failure and the row shows
        // the retry text.
        Idle.until(() -> row(list, 0).getText().toString().equals("定位失败，点击重新定位"));
        DeviceLocation.city = "北京市";
        // Clicking the failed row retries location, which now reports 北京市; the row then shows the
        // name without its 市 suffix.
        row(list, 0).performClick();
        Idle.until(() -> row(list, 0).getText().toString().equals("北京"));

        SideLetterBar bar = picker.findViewById(R.id.side_letter_bar);
        TextView overlay = picker.findViewById(R.id.tv_letter_overlay);
        touch(bar, MotionEvent.ACTION_DOWN, 9);  // "H"
        // Touching a letter scrolls the list so that letter's first city becomes the top row, here
        // position 26.
        Idle.until(() -> list.getFirstVisiblePosition() == 26);
        assertEquals("哈尔滨", row(list, 26).getText().toString());
        touch(bar, MotionEvent.ACTION_MOVE, 10);  // "I" has no city: the next letter's first
        assertEquals("I", overlay.getText().toString());
        // The list jumps to the first J city at position 31, while the overlay still shows the
        // touched letter.
        Idle.until(() -> list.getFirstVisiblePosition() == 31);
        assertEquals("嘉兴", row(list, 31).getText().toString());
        // Lifting the finger hides the overlay again.
        touch(bar, MotionEvent.ACTION_UP, 10);
        assertEquals(View.GONE, overlay.getVisibility());

        // Back to the top so the location row is a visible child again for row().
        list.setSelection(0);
        Idle.until(() -> list.getFirstVisiblePosition() == 0);
        // Choosing the located city closes the picker and stores it as the first saved city
        // config; the main screen, still alive, then renames its local tab and reloads news for
        // it.
        row(list, 0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals("北京", CityConfigDaoOpe.queryAll(App.getContext()).get(0).getCity());
        Idle.until(() -> shown(main).contains("北京一批公园延长开放时间"));
        assertEquals("北京", tabs.getTabAt(4).getText().toString());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // With no version property set, the check reports the installed version as the latest and
        // opens no dialog.
        click(settings, R.id.check_item);
        Idle.until(() -> toast().endsWith("您已是最新版本"));
        assertNull(ShadowDialog.getLatestDialog());

        // With the property set the next check finds version 101 newer; it is cleared in finally
        // so a failed wait cannot leak a newer version into later tests.
        System.setProperty("egghome.latestVersion", "101");
        try {
            click(settings, R.id.check_item);
            Idle.until(() -> ShadowDialog.getLatestDialog() != null);
        } finally {
            System.clearProperty("egghome.latestVersion");
        }
        MaterialDialog offer = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown(offer.getWindow().getDecorView()).contains("应用更新"));
        // Accepting the offer replaces it with a progress dialog; waiting until the latest dialog
        // is no longer the offer captures that progress dialog.
        offer.getActionButton(DialogAction.POSITIVE).performClick();
        Idle.until(() -> ShadowDialog.getLatestDialog() != offer);
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        // peek leaves the install intent in place for the asserts below; it appears only after the
        // download completes, so the progress must read 100 by then.
        Idle.until(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(100, progress.getCurrentProgress());
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download lands as egghome.apk under the app's base path and the installer receives a
        // URI ending in that name; its 20000 bytes are the whole served file.
        File apk = new File(AppContext.getBasePath(), "egghome.apk");
        assertTrue(install.getData().toString().endsWith("/egghome.apk"));
        assertEquals(20000, apk.length());
    }

    @Test
    public void openedNotificationsOpenTheirScreensThroughTheMainScreen() {
        // The page the web notification points to; the same string must come back as the WebView's
        // last loaded URL.
        String url = AppContext.USER_API_SERVER + "/document/commun";
        JpushReceiver receiver = new JpushReceiver();
        // An opened notification carries its JSON in the JPush extra; the receiver starts the main
        // screen from the application context, not the target screen itself.
        receiver.onReceive(App.getContext(), opened("{\"msgType\":\"web\",\"title\":\"使用帮助\",\"url\":\"" + url + "\"}"));
        Intent push = shadowOf((App) App.getContext()).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The main screen receives the push as a new intent and only then starts the screen named
        // by msgType, with the title on the toolbar.
        main.newIntent(push);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        assertEquals("使用帮助", ((Toolbar) web.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        // A post notification instead makes the main screen start the article screen with the code
        // as an extra.
        receiver.onReceive(App.getContext(), opened("{\"msgType\":\"post\",\"code\":\"a1001\",\"postType\":\"text_image\"}"));
        main.newIntent(shadowOf((App) App.getContext()).getNextStartedActivity());
        Intent article = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("a1001", article.getStringExtra("code"));

        receiver.onReceive(App.getContext(), opened("{\"code\":\"a1001\"}"));  // no msgType: nothing opens
        // An empty code is dropped too; getNextStartedActivity consumes what it returns, so null
        // here means neither of the last two notifications started anything.
        receiver.onReceive(App.getContext(), opened("{\"msgType\":\"post\",\"code\":\"\",\"postType\":\"text_image\"}"));
        assertNull(shadowOf((App) App.getContext()).getNextStartedActivity());
    }

    private static Intent opened(String extra) {
        return new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", extra);
    }

    @Test
    public void previewedPictureIsSavedAndTheBigPictureClosesOnATap() throws Exception {
        // Both picture screens fetch this picture from USER_API_SERVER over HTTP.
        String pic = AppContext.USER_API_SERVER + "/pic/qrcode.png";
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class,
                new Intent().putExtra("EXTRA_IMAGE", pic)).setup().get();
        // Waits for the drawable so the save has a loaded picture to write.
        Idle.until(() -> ((ImageView) preview.findViewById(R.id.photo_view)).getDrawable() != null);
        click(preview, R.id.down_btn);
        Idle.until(() -> toast().endsWith("图片已保存到相册"));
        // Saving ends with a media-scan broadcast; the last broadcast is taken, and the file it
        // names must exist with content.
        List<Intent> sent = shadowOf((App) App.getContext()).getBroadcastIntents();
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(new File(scan.getData().getPath()).length() > 0);

        BigImageActivity big = Robolectric.buildActivity(BigImageActivity.class, new Intent().putExtra("path", pic)).setup().get();
        // A tap on R.id.ll finishes the big-picture screen.
        click(big, R.id.ll);
        Idle.until(big::isFinishing);
    }

    @Test
    public void mainScreenReportsTheDeviceAndBackgroundCountAndAsksForStorage() throws Exception {
        // A fresh 11-digit number each run, 137 followed by 10000000 to 99999998, so registering
        // never meets an existing account.
        User u = login("137" + (10000000 + new Random().nextInt(89999999)));
        // The report must carry this counter; the main screen sets it back to 0 after reporting,
        // which is what the next wait watches.
        PreferenceUtils.setPrefInt(App.getContext(), "take_background", 3);
        // Denied so the main screen has to ask for storage, checked after the report.
        shadowOf((App) App.getContext()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.until(() -> PreferenceUtils.getPrefInt(App.getContext(), "take_background", 0) == 0);
        // Reads back what the server recorded for this user's uid, with OkHttp directly rather
        // than the app's API classes.
        String report = new OkHttpClient().newCall(new Request.Builder()
                .url(AppContext.USER_API_SERVER + "/standin/app_list?users=" + u.getUid()).build()).execute().body().string();
        DisplayMetrics dm = main.getResources().getDisplayMetrics();
        // Width, density dpi and the counter all appear as quoted strings; the whole report is the
        // failure message.
        assertTrue(report, report.contains("\"width\":\"" + dm.widthPixels + "\"") && report.contains("\"dpi\":\"" + dm.densityDpi + "\"")
                && report.contains("\"take_background\":\"3\""));
        Intent ask = shadowOf(main).getNextStartedActivity();
        // The storage request goes through the permission library's own activity.
        assertEquals("com.yanzhenjie.permission.PermissionActivity", ask.getComponent().getClassName());

        // a granted location permission puts the device's position into the device info
        main.onRequestPermissionsResult(101, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, new int[] {0});
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(31.23);
        at.setLongitude(121.47);
        // The fix is delivered through the system LocationManager shadow, not AMap, and the main
        // looper must run before it reaches the device info.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at);
        shadowOf(Looper.getMainLooper()).idle();
        // A DevinfoHelper built after the fix must include the simulated latitude; its text
        // doubles as the failure message.
        assertTrue(new DevinfoHelper(main).toString(), new DevinfoHelper(main).toString().contains("lat=31.23"));
    }

    private static User login(String mob) {
        // The send-code reply message ends with the six-digit code, which register takes from its
        // last six characters.
        String sent = ApiFactory.getCommonAPI().sendCode(mob, "dev", "register").toBlocking().first().getMsg();
        ApiFactory.getUserAPI().register(mob, "pw1234", sent.substring(sent.length() - 6), "", "dev", "").toBlocking().first();
        LoginResp r = ApiFactory.getUserAPI().login(mob, "pw1234", "").toBlocking().first();
        // The User is assembled from the login reply and handed to AppContext, the way the app
        // keeps its signed-in user.
        User u = new User(r.getId(), r.getPhone_number(), r.getPassword(), r.getPortrait(), r.getNickname(), r.getGender());
        u.setUid(r.getUid());
        AppContext.login(u);
        return u;
    }
}
