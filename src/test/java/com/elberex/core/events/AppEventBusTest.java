/*
 * Checks AppEventBus on its own. One test covers the order in which listeners get an event while
 * they add and remove listeners during dispatch. The other covers fireEventOnUiThread delivering
 * only when the main looper runs. A plain Application keeps the app's own application class out of
 * these tests.
 */
package com.elberex.core.events;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppEventBusTest {

    /**
     * JUnit makes a new instance for each test, so each test starts with an empty bus and an empty
     * call list.
     */
    private final AppEventBus bus = new AppEventBus();
    private final List<String> calls = new ArrayList<>();

    private AppEventListener recorder(final String name) {
        return new AppEventListener() {
            @Override
            public void onEvent(AppEvent event) {
                calls.add(name);
            }
        };
    }

    @Test
    public void dispatchFollowsRegistrationOrderWhileListenersChange() {
        final AppEventListener c = recorder("C");
        final AppEventListener d = recorder("D");
        bus.addListener(new AppEventListener() {
            @Override
            public void onEvent(AppEvent event) {
                calls.add("A");
                bus.removeListener(this);
                bus.addListener(d);
            }
        });
        bus.addListener(new AppEventListener() {
            @Override
            public void onEvent(AppEvent event) {
                calls.add("B");
                bus.removeListener(c);
            }
        });
        bus.addListener(c);

        // First dispatch: A runs, removes itself and adds D. B runs and removes C before C's turn.
        // D, added during this dispatch, is not called, so the calls are A, B.
        bus.fireEvent(new AppEvent());
        assertEquals(Arrays.asList("A", "B"), calls);

        // Second dispatch sees B, then D. B removes C again, which is already gone, and D records.
        bus.fireEvent(new AppEvent());
        assertEquals(Arrays.asList("A", "B", "B", "D"), calls);
    }

    @Test
    public void uiThreadEventArrivesOnlyWhenMainLooperRuns() {
        final List<AppEvent> received = new ArrayList<>();
        bus.addListener(new AppEventListener() {
            @Override
            public void onEvent(AppEvent event) {
                received.add(event);
            }
        });
        AppEvent event = new AppEvent();

        // The event is posted rather than delivered, so nothing arrives until the main looper
        // idles below.
        bus.fireEventOnUiThread(event);
        assertEquals(0, received.size());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(event), received);
    }
}
