/*
 * Checks changing the password from the profile against the stub server. The test signs in, opens
 * the change-password screen from the first drawer row, and saves twice. Then it logs out and
 * signs in again to confirm that only the new password is accepted.
 */
package com.elberex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.elberex.core.app.BaseApp;
import com.elberex.core.data.user.UserStorage;
import com.elberex.profile.screens.edit.ProfileEditPasswordScreen;
import com.elberex.profile.screens.profile.ProfileMainScreen;
import com.elberex.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The password changed from the profile, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest extends AppTest {

    @Test
    public void theProfileRefusesTheOldPasswordThenTheNewOneSignsIn() {
        MainActivity main = AppDriver.signIn("ivan.staff", "Staff-2024");
        // The profile is reached through the first drawer row. From there its change-password
        // entry is found by its title text.
        AppDriver.drawerRow(main, 0).itemView.performClick();
        AppDriver.click(main, main.getString(R.string.profile_change_password_title));
        AppDriver.waitUntil(() -> AppDriver.currentScreen(main) instanceof ProfileEditPasswordScreen);

        // Saving the current sign-in password is refused. The screen then shows the text for error
        // 2005 and stays open.
        save(main, "Staff-2024");
        AppDriver.waitUntil(() -> AppDriver.texts(main).contains(main.getString(R.string.profile_error_2005_text)));
        // A different password is accepted, and the router returns to the profile's main screen.
        save(main, "Autumn-2025");
        AppDriver.waitUntil(() -> AppDriver.currentScreen(main) instanceof ProfileMainScreen);
        // After the save, the stored user's avatar URL is the stub server's base URL followed by
        // the avatar file path.
        assertEquals(server.url() + "/v1/files/avatar.png",
                BaseApp.getApplication().getAssembly().getInstance(UserStorage.class).getUser().getAvatar().getUrl());

        // The login activity that the logout opens is returned, so both sign-in attempts run on
        // it.
        Activity login = AppDriver.logout(main);
        AppDriver.enter(login, "ivan.staff", "Staff-2024");
        // The old password is now rejected with the text for error 3001.
        AppDriver.waitUntil(() -> AppDriver.texts(login).contains(login.getString(R.string.auth_error_3001_text)));
        AppDriver.enter(login, "ivan.staff", "Autumn-2025");
        // A successful sign-in finishes the login activity. That is the signal waited for here.
        AppDriver.waitUntil(login::isFinishing);
    }

    /**
     * Types the password into the edit field and taps save. The result is left for the caller to
     * wait on.
     */
    private static void save(Activity main, String password) {
        ((TextView) AppDriver.view(main, R.id.edit_password_text)).setText(password);
        AppDriver.view(main, R.id.save_button).performClick();
    }
}
