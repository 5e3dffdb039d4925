/*
 * Runs a real screen router inside a Robolectric ContainerActivity and checks the stack, view
 * visibility and lifecycle order as screens are pushed, marked, replaced and popped. App supplies
 * one TestModule whose TestRouter roots at screen A. Each screen's presenter P appends "<class>
 * created/showed/hided/destroyed" to the shared static events list, which the tests clear and
 * compare. startModule starts module 1, then builds the activity from the intent that start
 * produced, so each test begins with A on screen.
 */
package com.elberex.screens.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.elberex.modules.Module;
import com.elberex.modules.ModuleArguments;
import com.elberex.router.Router;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.app.BaseApplication;
import com.elberex.screens.android.app.activity.ContainerActivity;
import com.elberex.screens.android.module.ModuleDescriptionFactory;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Screen navigation of a module shown in a container activity: marks, replace, back, lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NavigationTest.App.class)
public class NavigationTest {

    /**
     * Static because each presenter is built inside its screen and holds no reference to the test;
     * it outlives each test, so it is cleared in startModule.
     */
    static final List<String> events = new ArrayList<>();

    private TestRouter router;
    private ContainerActivity activity;

    @Before
    public void startModule() {
        events.clear();
        // The runner builds this application from App, as the class's @Config names it, so the
        // cast holds.
        App app = (App) RuntimeEnvironment.getApplication();
        router = app.router;
        // Robolectric only records the activity start, so the intent is taken from the shadow and
        // the activity is built from it; setup() drives it through create, start and resume.
        app.getModuleManager().startModule(1, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
    }

    @Test
    public void forwardCoversAndBackToMarkDestroysWhatLiesAbove() {
        // Only the first event is pinned, so whatever follows A's creation does not break this
        // check.
        assertEquals(Collections.singletonList("A created"), events.subList(0, 1));
        Screen a = router.getCurrentScreen();
        router.forward(B.class);
        // The mark goes on B, the current screen at this moment, before C is pushed above it.
        router.addMarkToCurrentScreen("b");
        router.forward(C.class);
        // A covered screen keeps its view but hidden as GONE, not detached.
        assertEquals(View.GONE, a.getView().getRoot().getVisibility());
        events.clear();

        // Going back to mark "b" pops every screen above B, hiding then destroying C, and shows B,
        // which stays on the stack.
        router.back("b");
        assertEquals(B.class, router.getCurrentScreen().getClass());
        assertEquals(List.of("C hided", "C destroyed", "B showed"), events);
        assertEquals(View.VISIBLE, router.getCurrentScreen().getView().getRoot().getVisibility());

        // A mark that no screen carries leaves the stack as it was.
        router.back("unknown");
        assertEquals(B.class, router.getCurrentScreen().getClass());
        events.clear();
        // Plain back pops exactly one screen, with the same hide, destroy, show order.
        router.back();
        assertSame(a, router.getCurrentScreen());
        assertEquals(List.of("B hided", "B destroyed", "A showed"), events);
    }

    @Test
    public void replaceDropsTheCurrentScreenAndBackOnTheLastLeavesTheActivity() {
        router.forward(B.class);
        Screen b = router.getCurrentScreen();
        events.clear();
        // Replace pops B completely before C is created, so the stack stays at two, A and C.
        router.replace(C.class);
        assertEquals(List.of("B hided", "B destroyed", "C created", "C showed"), events);
        // router.router is the wrapped Router, read here for its stack size.
        assertEquals(2, router.router.size());
        // A replaced screen's root is removed from its parent, unlike a covered one, which is only
        // hidden.
        assertNull(b.getView().getRoot().getParent());

        // setRoot leaves only B on the stack, so the next back has nothing to return to.
        router.setRoot(B.class);
        assertEquals(1, router.router.size());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenThatCannotGoBackKeepsTheStack() {
        router.forward(C.class);
        // The flag is static, so it is reset before the assertion; a failure then cannot leave it
        // false for later tests.
        C.allowBack = false;
        // When canGoBack returns false, back is refused and C stays current.
        activity.onBackPressed();
        C.allowBack = true;
        assertEquals(C.class, router.getCurrentScreen().getClass());
        activity.onBackPressed();
        assertEquals(A.class, router.getCurrentScreen().getClass());
    }

    public static class App extends BaseApplication {
        final TestRouter router = new TestRouter();

        @Override
        public List<Module> getModules() {
            return Collections.singletonList(new TestModule(router));
        }

        @Override
        public ModuleDescriptionFactory getModuleDescriptionFactory() {
            // No module needs a description here, so every id maps to null.
            return id -> null;
        }

        @Override
        public int getStartModuleId() {
            // Must match TestModule.getId, or startup would not find the module.
            return 1;
        }
    }

    static class TestRouter extends RouterWrapper {
        TestRouter() {
            // A fresh Router for each App, so no stack carries over between tests.
            super(new Router<>());
        }

        @Override
        public void startMainScreen() {
            setRoot(A.class);
        }
    }

    static class TestModule extends ScreenModule<TestRouter, ModuleArguments> {
        TestModule(TestRouter router) {
            super(router, new Assembly());
            // The router gets its module before anything navigates through it.
            router.setModule(this);
        }

        @Override
        public int getId() {
            return 1;
        }

        @Override
        public void build() {
        }

        @Override
        public void onResume() {
            // Each resume replays showed on whatever screen is current.
            getRouter().callShowedOnCurrentScreen();
        }
    }

    static class P extends Presenter<TestRouter, V, Interactor, ScreenArguments> {
        private String name() {
            // Uses the runtime class, so B and C, which extend A, log under their own names.
            return getScreen().getClass().getSimpleName();
        }

        @Override
        public void viewCreated() {
            events.add(name() + " created");
        }

        @Override
        public void showed() {
            events.add(name() + " showed");
        }

        @Override
        public void hided() {
            events.add(name() + " hided");
        }

        @Override
        public void destroy() {
            events.add(name() + " destroyed");
        }
    }

    static class V extends AndroidView<P> {
        @Override
        public int getLayoutId() {
            // A platform layout, so the view needs no resource of the project and bindView has
            // nothing to bind.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void bindView(View root) {
        }
    }

    static class A extends Screen<TestRouter, P, V, Interactor, ScreenArguments> {
        public A() {
            // Each instance gets its own presenter, view and interactor, so screens of the same
            // class share no state.
            super(new P(), new V(), new Interactor());
        }
    }

    static class B extends A {
    }

    static class C extends A {
        /**
         * Static so the test can toggle it for the instance the router creates from the class.
         */
        static boolean allowBack = true;

        @Override
        public boolean canGoBack() {
            return allowBack;
        }
    }
}
