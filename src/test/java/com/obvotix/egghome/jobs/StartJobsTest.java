/*
 * Drives the app under Robolectric from its launcher screen to the main screen, then checks the
 * tabs and the first loaded list in the normal form and in the form chosen by the egghome.up
 * system property. Each test gets its main-screen Intent from launch() and builds MainActivity
 * with it. It then waits with Idle.until on conditions over the view tree: shows() looks for a row
 * title in recView, and shown() looks for a visible view. System properties and the AppContext
 * statics outlive a single test, so each test restores its properties in finally, and tearDown
 * puts APP_UP and showAD back to 0 and false.
 */
package com.obvotix.egghome.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.Idle;
import com.obvotix.egghome.R;
import com.obvotix.egghome.ui.activity.MainActivity;
import com.obvotix.egghome.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The start: the launcher to the main screen, its tabs and what each tab loaded. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void setUp() {
        Idle.server();
    }

    @After
    public void tearDown() {
        // These statics are set by the app itself (the ad test sees showAD turn true), so without
        // this reset one test's review mode or ads would leak into the next test.
        AppContext.APP_UP = 0;
        AppContext.showAD = false;
    }

    /** Runs the launcher activity until it has started the main screen and finished; returns that start. */
    private static Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // This is a one-slot array because the lambda may only capture effectively final locals,
        // yet it must hand back the Intent it found.
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes each recorded start off Robolectric's list, so the Intent
        // is stored in the same call that finds it non-null.
        Idle.until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next[0];
    }

    @Test
    public void launcherOpensTheMainScreenWithHomeCategoriesArticlesAndTheOtherTabs() {
        // The main screen is built from the very Intent the launcher sent, so it gets the same
        // extras as in a real start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch()).setup().get();
        assertFalse(AppContext.showAD);
        TabLayout categories = main.findViewById(R.id.tl_category);
        // The wait needs both five category tabs and the known article, so the first tab's text is
        // read only once the tabs are filled.
        Idle.until(() -> categories.getTabCount() == 5 && shows(main, "新款手机续航实测：一天一充够不够用"));
        assertEquals("推荐", String.valueOf(categories.getTabAt(0).getText()));
        TabLayout bottom = main.findViewById(R.id.bottom_tab_layout);
        // The normal form has four bottom tabs, against two in review mode below.
        assertEquals(4, bottom.getTabCount());

        bottom.getTabAt(1).select();
        // The video category bar exists only once that page is built, so a null is treated as not
        // yet ready; the condition needs three categories with 搞笑 second.
        Idle.until(() -> {
            TabLayout videos = main.findViewById(R.id.tl_video_category);
            return videos != null && videos.getTabCount() == 3 && "搞笑".equals(String.valueOf(videos.getTabAt(1).getText()));
        });
        bottom.getTabAt(3).select();
        Idle.until(() -> shown(main, R.id.notLoginView));
    }

    /** The stand-in's settings egghome.up and egghome.showAd: the host lookup's review mode and the ad check's yes. */
    @Test
    public void reviewModeAndAdsFromTheServerGiveTheTwoTabFormWithAdsOn() {
        // setProperty returns the earlier value, or null if there was none, and this is kept so
        // restore() can put it back.
        String up = System.setProperty("egghome.up", "1");
        String ad = System.setProperty("egghome.showAd", "true");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, launch()).setup().get();
            assertTrue(AppContext.showAD);
            TabLayout bottom = main.findViewById(R.id.bottom_tab_layout);
            // Review mode cuts the bottom bar down to two tabs.
            assertEquals(2, bottom.getTabCount());
            Idle.until(() -> shows(main, "新款手机续航实测：一天一充够不够用"));
            bottom.getTabAt(1).select();
            Idle.until(() -> shown(main, R.id.notLoginView));
            // The label is read from the tab's custom view (tab_content_text), not from
            // Tab.getText().
            assertEquals("我的", String.valueOf(((TextView) bottom.getTabAt(1).getCustomView()
                    .findViewById(R.id.tab_content_text)).getText()));
        } finally {
            restore("egghome.up", up);
            restore("egghome.showAd", ad);
        }
    }

    /** A logged-in user in the two-tab form: the message count that each resume asks for has no tab of its own. */
    @Test
    public void reviewModeTakesALoggedInUsersMessageCountWithoutAnError() {
        String up = System.setProperty("egghome.up", "1");
        try {
            ContentJobsTest.login();
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, launch()).setup();
            Idle.until(() -> shows(c.get(), "新款手机续航实测：一天一充够不够用"));
            // The io hook is swapped only after the first load, so the request made by the next
            // resume waits on this scheduler until triggerActions runs it.
            TestScheduler io = new TestScheduler();
            RxJavaHooks.setOnIOScheduler(sc -> io);
            c.pause().resume();
            io.triggerActions();
            // Draining the main Looper lets whatever the io work posted back run before the toast
            // is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // A missing toast (null text) passes too; only this exact error text fails.
            assertFalse("数据异常".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // This runs in finally so the TestScheduler never stays hooked into later tests, where
            // its io work would never run.
            RxJavaHooks.reset();
            restore("egghome.up", up);
        }
    }

    /** The main screen goes to the background, its state saved after the stop as from API 28 on, and comes back. */
    @Test
    public void theMainScreenGoesToTheBackgroundAndComesBack() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, launch()).setup();
        MainActivity main = c.get();
        Idle.until(() -> shows(main, "新款手机续航实测：一天一充够不够用"));
        // The controller brings the same instance back rather than recreating it, so main still
        // refers to the live activity.
        c.pause().stop().saveInstanceState(new Bundle()).restart().start().resume();
        Idle.until(() -> main.findViewById(R.id.recView).isShown());
    }

    private static void restore(String key, String value) {
        // A null means the property was absent before; System.setProperty throws on a null value,
        // so the property is cleared instead.
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    private static boolean shown(MainActivity main, int id) {
        View view = main.findViewById(id);
        // A view can exist yet sit in a hidden tab, and isShown also checks every parent's
        // visibility.
        return view != null && view.isShown();
    }

    /** Whether a list on the screen has a shown item with the text. */
    private static boolean shows(MainActivity main, String text) {
        RecyclerView list = main.findViewById(R.id.recView);
        // Only rows laid out right now are children, so a title scrolled out of view counts as
        // absent, and a missing list gives false.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.tv_title);
            // The instanceof test also skips rows without tv_title, where findViewById gives null.
            if (title instanceof TextView && text.contentEquals(((TextView) title).getText())) {
                return true;
            }
        }
        return false;
    }
}
