package com.elberex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.elberex.authorization.AuthModule;
import com.elberex.authorization.screens.login_screen.LoginAndroidScreen;
import com.elberex.screens.Screen;
import com.elberex.screens.android.app.activity.ContainerActivity;
import com.elberex.view.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the real app as a user does: starts it from its launcher activity, follows the
 * activities it starts, waits for the work it does in the background, reads the screen.
 */
public final class AppDriver {

    /**
     * The activity the app showed last, whose screen a time-out reports.
     */
    private static Activity shown;

    private AppDriver() {
    }

    /**
     * Starts the app from the launcher and returns the activity it opens.
     */
    public static Activity launch() {
        // As in a new process: the shared sync service that AuthModule keeps in a static field
        // would still hold an earlier test's app (its stored tokens), and the Snackbar queue an
        // earlier test's message, which a new one waits behind until its gone window lets it go.
        ReflectionHelpers.setStaticField(AuthModule.class, "synchronizationService", null);
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(AppDriver.class.getClassLoader(),
                "com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        Robolectric.buildActivity(com.elberex.view.LauncherActivity.class).setup();
        return follow();
    }

    /**
     * Starts the app logged out, signs in from the login screen and returns the main activity,
     * once its drawer shows the configured modules.
     */
    public static MainActivity signIn(String login, String password) {
        Activity auth = openLogin(launch());
        enter(auth, login, password);
        waitUntil(auth::isFinishing);
        MainActivity main = (MainActivity) follow();
        waitUntil(() -> ((RecyclerView) main.findViewById(R.id.menu)).getAdapter().getItemCount() > 1);
        return main;
    }

    /**
     * Waits for the login screen of the activity.
     */
    public static Activity openLogin(Activity activity) {
        waitUntil(() -> currentScreen(activity) instanceof LoginAndroidScreen
                && activity.findViewById(com.elberex.authorization.R.id.login) != null);
        return activity;
    }

    /**
     * Types the login and password into the login screen and taps its enter button.
     */
    public static void enter(Activity activity, String login, String password) {
        ((TextView) activity.findViewById(com.elberex.authorization.R.id.login)).setText(login);
        ((TextView) activity.findViewById(com.elberex.authorization.R.id.password)).setText(password);
        activity.findViewById(com.elberex.authorization.R.id.enter).performClick();
    }

    /**
     * The screen on top of the current module of a container activity.
     */
    public static Screen currentScreen(Activity activity) {
        return ((ContainerActivity) activity).getCurrentModule().getRouter().getCurrentScreen();
    }

    /**
     * The view with the id on the current screen (the screens below it keep their views).
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Activity activity, int id) {
        return (T) currentScreen(activity).getView().getRoot().findViewById(id);
    }

    /**
     * Logs out from the main activity (its exit item, then yes), which then stops, and returns the
     * login screen's activity.
     */
    public static Activity logout(Activity main) {
        main.findViewById(R.id.item_exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return loggedOut(main);
    }

    /**
     * Follows the app from the main activity, once it has logged out and stops, to the login
     * screen's activity.
     */
    public static Activity loggedOut(Activity main) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        follow();
        return openLogin(follow());
    }

    /**
     * The drawer's row at the position, bound as the drawer binds it.
     */
    public static RecyclerView.ViewHolder drawerRow(Activity main, int position) {
        RecyclerView menu = main.findViewById(R.id.menu);
        RecyclerView.Adapter adapter = menu.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(menu, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return row;
    }

    /**
     * Taps the drawer's row whose title is the given one.
     */
    public static void openDrawerRow(Activity main, String title) {
        drawerRow(main, title).performClick();
    }

    /**
     * The count of new items beside the drawer's row with the title, "" when it shows none.
     */
    public static String drawerCount(Activity main, String title) {
        TextView count = drawerRow(main, title).findViewById(R.id.drawer_count);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    private static View drawerRow(Activity main, String title) {
        RecyclerView menu = main.findViewById(R.id.menu);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            View row = drawerRow(main, i).itemView;
            TextView rowTitle = row.findViewById(R.id.drawer_title);
            if (rowTitle != null && title.contentEquals(rowTitle.getText())) {
                return row;
            }
        }
        throw new AssertionError("no drawer row " + title);
    }

    /**
     * Waits for a visible view with the text on the activity's screen and taps it.
     */
    public static void click(Activity activity, String text) {
        View[] found = new View[1];
        waitUntil(() -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null);
        found[0].performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Creates and shows the next activity the app starts.
     */
    @SuppressWarnings("unchecked")
    public static Activity follow() {
        Intent intent = nextStarted();
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return shown = Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits for the app to start an activity and returns its intent.
     */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Runs the main looper until the condition holds (background work posts its results there).
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on " + seen());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String seen() {
        try {
            return currentScreen(shown).getClass().getSimpleName() + " showing " + texts(shown);
        } catch (RuntimeException e) {
            return shown + ": " + e;
        }
    }

    /**
     * Waits for the work the app started to end, so that none of it reaches a later test: twice in
     * a row the main looper has nothing to run and no other thread runs the app's, the network's
     * or a coroutine's code.
     */
    public static void finishWork() {
        int[] quiet = {0};
        waitUntil(() -> {
            quiet[0] = idle() ? quiet[0] + 1 : 0;
            return quiet[0] == 2;
        });
    }

    private static boolean idle() {
        return shadowOf(Looper.getMainLooper()).isIdle() && Thread.getAllStackTraces().entrySet().stream()
                .noneMatch(thread -> thread.getKey() != Thread.currentThread() && working(thread.getKey(), thread.getValue()));
    }

    private static boolean working(Thread thread, StackTraceElement[] frames) {
        return (thread.getState() == Thread.State.RUNNABLE || thread.getState() == Thread.State.BLOCKED) && Arrays.stream(frames)
                .anyMatch(frame -> frame.getClassName().matches("(com\\.elberex|okhttp3|retrofit2|kotlinx\\.coroutines|io\\.reactivex)\\..*"));
    }

    /**
     * The texts of the visible text views on the activity's screen, in layout order.
     */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
