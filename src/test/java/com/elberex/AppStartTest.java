/*
 * Runs the app from its launcher against the stub server. The first test enters bad credentials
 * and waits for each error text, until repeated wrong passwords bring the lock screen. The second
 * test signs in, checks the drawer's rows and module switching, relaunches while logged in, then
 * exits to the login screen.
 */
package com.elberex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elberex.authorization.screens.login_lock.LoginLockScreen;
import com.elberex.authorization.screens.login_screen.LoginAndroidScreen;
import com.elberex.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app from its launcher against the stub server: sign-in, the main screen's drawer, exit.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTest {

    @Test
    public void loggedOutStartShowsLoginAndRefusesEmptyFieldsAndWrongPasswordsUntilTheLock() {
        Activity auth = AppDriver.openLogin(AppDriver.launch());

        // Each attempt waits for its own error text before the next one overwrites the fields.
        AppDriver.enter(auth, "", "Boss-2024");
        waitForText(auth, auth.getString(com.elberex.authorization.R.string.auth_error_50014_text));
        AppDriver.enter(auth, "anna.boss", "");
        waitForText(auth, auth.getString(com.elberex.authorization.R.string.auth_error_50015_text));
        AppDriver.enter(auth, "anna.boss", "wrong");
        waitForText(auth, auth.getString(com.elberex.authorization.R.string.auth_error_3001_text));
        // A wrong password leaves the login screen in place.
        assertEquals(LoginAndroidScreen.class, AppDriver.currentScreen(auth).getClass());
        // The fifth wrong password in a row locks the login (error 3017).
        for (int attempt = 2; attempt <= 5; attempt++) {
            // Four more wrong passwords, making five in a row with the one above.
            AppDriver.enter(auth, "anna.boss", "wrong");
        }
        AppDriver.waitUntil(() -> AppDriver.currentScreen(auth) instanceof LoginLockScreen);
    }

    @Test
    public void signInOpensTheDrawerOfTheConfiguredModulesAndLogoutReturnsToLogin() {
        Activity auth = AppDriver.openLogin(AppDriver.launch());
        // The save view is tapped before signing in; the test ends by expecting the login field to
        // come back filled.
        auth.findViewById(com.elberex.authorization.R.id.save).performClick();
        AppDriver.enter(auth, "anna.boss", "Boss-2024");
        AppDriver.waitUntil(auth::isFinishing);
        // Built here from the started intent instead of AppDriver.follow, so the controller is
        // kept for pausing and stopping later.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, AppDriver.nextStarted()).setup();
        MainActivity activity = main.get();
        // Counts come from the sync, so the test waits for "Tasks 3" before comparing the whole
        // list.
        AppDriver.waitUntil(() -> drawerRows(activity).contains("Tasks 3"));
        assertEquals(Arrays.asList("anna.boss", "Materials", "My team", "Trainings", "Messages 3", "Events", "Discover",
                "Profile", "Rating", "Tasks 3", "Learning programs", "Results", "Evaluations"), drawerRows(activity));

        // Position 9 is the "Tasks 3" row in the list above: the user header sits at 0, then the
        // modules.
        AppDriver.drawerRow(activity, 9).itemView.performClick();
        assertEquals(25052020, activity.getCurrentModule().getId());
        AppDriver.drawerRow(activity, 0).itemView.performClick();
        assertEquals(43786, activity.getCurrentModule().getId());

        // A later start, while logged in, goes straight to the main screen.
        main.pause().stop();
        // launch resets the static state and starts the launcher again; its activity finishes and
        // starts the main activity without any login.
        Activity splash = AppDriver.launch();
        AppDriver.waitUntil(splash::isFinishing);
        main = Robolectric.buildActivity(MainActivity.class, AppDriver.nextStarted()).setup();

        main.get().findViewById(R.id.item_exit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Exit starts two activities; the first is followed and dropped, and the second holds the
        // login screen.
        AppDriver.follow();
        Activity login = AppDriver.openLogin(AppDriver.follow());
        assertEquals("anna.boss", ((TextView) login.findViewById(com.elberex.authorization.R.id.login)).getText().toString());
    }

    /**
     * Polls the visible texts until one matches, up to AppDriver.waitUntil's 30 seconds.
     */
    private static void waitForText(Activity activity, String text) {
        AppDriver.waitUntil(() -> AppDriver.texts(activity).contains(text));
    }

    /**
     * Each row's title, and its count of new materials where it shows one.
     */
    private static List<String> drawerRows(Activity main) {
        List<String> rows = new ArrayList<>();
        RecyclerView menu = main.findViewById(R.id.menu);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            View row = AppDriver.drawerRow(main, i).itemView;
            TextView count = row.findViewById(R.id.drawer_count);
            String title = ((TextView) row.findViewById(R.id.drawer_title)).getText().toString();
            // A visible count is appended after a space, e.g. title "Tasks" and count 3 give
            // "Tasks 3".
            rows.add(count.getVisibility() == View.VISIBLE ? title + " " + count.getText() : title);
        }
        return rows;
    }
}
