/*
 * Before every test, resets four pieces of process-wide state. It restarts RxJava's computation
 * scheduler and drops the default EventBus so the next getDefault builds a new one. It also
 * re-enables ButterKnife's click debouncer and empties FileProvider's cached roots. Static fields
 * are reached by reflection, and any reflection failure stops the run with IllegalStateException.
 */
package com.obvotix.egghome;

import android.support.v4.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import rx.Scheduler;
import rx.internal.schedulers.SchedulerLifecycle;
import rx.schedulers.Schedulers;

/**
 * Test helper, a Robolectric plugin (named in META-INF/services) that runs before every test: the
 * screens of a past test are never closed, so it ends what they leave behind, as closing them would.
 * Their timers (a reading reward, a poll) would fire in a later test for its logged-in account,
 * their EventBus subscriptions would take its events, and ButterKnife's debouncer turns clicks off
 * until a runnable it posted has run, which a test that ends before that never runs. FileProvider
 * keeps the roots it read first: folders of a past test.
 */
public final class FreshStart implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Scheduler computation = Schedulers.computation();
            // Shutdown then start drops the past test's threads and scheduled work while leaving
            // the scheduler usable; other scheduler types are left alone.
            if (computation instanceof SchedulerLifecycle) {
                ((SchedulerLifecycle) computation).shutdown();
                ((SchedulerLifecycle) computation).start();
            }
            // The field is static, so the instance argument is null.
            field(EventBus.class, "defaultInstance").set(null, null);
            field(DebouncingOnClickListener.class, "enabled").setBoolean(null, true);
            ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * getDeclaredField finds only fields declared on c itself, not inherited ones; setAccessible
     * opens private fields for the get and set calls.
     */
    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
