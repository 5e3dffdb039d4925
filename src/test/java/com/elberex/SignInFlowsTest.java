/*
 * Drives the app's sign-in flows end to end under Robolectric. Each test launches the app through
 * AppDriver, reaches a screen by tapping views and typing into them by id, and waits with
 * AppDriver.waitUntil until a screen class or a text shows. The server field from AppTest answers
 * every call, and the codes it would send by e-mail or phone are read back from its outbox.
 * Private helpers find list rows by adapter position after scrolling to them, read the colour of a
 * password rule, and wait for a request to end. They keep no state, so the tests share only the
 * server.
 */
package com.elberex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elberex.authorization.screens.auth2_screen.OAuth2WrapperScreen;
import com.elberex.authorization.screens.edit_password.EditPasswordScreen;
import com.elberex.authorization.screens.license.LicenseScreen;
import com.elberex.authorization.screens.login_screen.LoginAndroidScreen;
import com.elberex.authorization.screens.registration_screen.RegistrationScreen;
import com.elberex.authorization.screens.restore.input_code.InputCodeScreen;
import com.elberex.authorization.screens.verification.code.CodeScreen;
import com.elberex.authorization.screens.verification.email.EmailScreen;
import com.elberex.authorization.screens.verification.form.FormScreen;
import com.elberex.authorization.screens.verification.form.form_dropdown.FormDropDownScreen;
import com.elberex.authorization.screens.verification.info.InfoScreen;
import com.elberex.authorization.screens.verification.info.group.InfoGroupDropDownScreen;
import com.elberex.authorization.screens.verification.phone.PhoneScreen;
import com.elberex.core.module.accesscode.modules.screens.AccessCodeScreen;
import com.elberex.tasks.screens.stub.TasksWrapperScreen;
import com.elberex.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The sign-in flows beyond login, from the app's start against the stub server: OAuth,
 * registration, password recovery, the verification steps, the licence and the access code.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInFlowsTest extends AppTest {

    @Test
    public void oauthSignsInWithTheProvidersCodeAndRefusesItOnceUsed() throws Exception {
        // AppDriver.currentScreen tells which auth screen this one activity shows, and the checks
        // below rely on it.
        Activity auth = AppDriver.openLogin(AppDriver.launch());
        // The href of the anchor whose text is the login, read from the page the OAuth screen
        // loaded. It is kept so it can be tapped twice: once now and once after logout.
        String link = providerLink(auth, "ivan.staff");
        // A missing icon and a script that fails to load leave the provider's page as it is.
        String title = auth.getTitle().toString();
        // A non-empty title gives the two equality checks below something to compare, since a
        // cleared title would differ from it.
        assertFalse(title.isEmpty());
        WebView web = AppDriver.view(auth, R.id.web_layout);
        // A dynamic proxy implements WebResourceRequest. getUrl answers the provider link and any
        // other method answers false, so the request reads as one not for the main frame, as a
        // page icon or script would be.
        WebResourceRequest icon = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(link) : false);
        // Calls the app's own WebViewClient as the WebView would for a 404 on that request. The
        // title must stay as it was.
        shadowOf(web).getWebViewClient().onReceivedHttpError(web, icon, new WebResourceResponse("image/png", null, 404, "Not Found", null, null));
        assertEquals(title, auth.getTitle().toString());
        // An anonymous WebResourceError with ERROR_CONNECT goes to the same client's
        // onReceivedError, as for a script that could not connect.
        shadowOf(web).getWebViewClient().onReceivedError(web, icon, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "Connection refused"; }
        });
        assertEquals(title, auth.getTitle().toString());
        // Passing the link through shouldOverrideUrlLoading is how a tap on it reaches the app.
        // The auth activity finishing marks the sign-in as done.
        tapLink(auth, link);
        AppDriver.waitUntil(auth::isFinishing);
        // AppDriver.follow gives the activity started after the auth one. The first row of its
        // drawer must carry the login that signed in.
        MainActivity main = (MainActivity) AppDriver.follow();
        assertEquals("ivan.staff", drawerTitle(main));

        // The provider's page again, from the browser's history: its code is used.
        Activity login = AppDriver.logout(main);
        // Its result is dropped: the call only reopens the OAuth screen on the new activity so
        // that the first link, already used, can be tapped again.
        providerLink(login, "ivan.staff");
        tapLink(login, link);
        // The refusal shows as the auth error text formatted with 3002. The activity stays on the
        // login screen instead of finishing.
        waitForText(login, login.getString(R.string.auth_error_code_text, 3002));
        assertTrue(AppDriver.currentScreen(login) instanceof LoginAndroidScreen);
    }

    @Test
    public void registrationFromTheAuthMainScreenRefusesAWeakPasswordThenSignsIn() {
        // The sign-up ends without an error shown, or a crash where the screen is gone.
        List<Throwable> crashes = new ArrayList<>();
        // The thread's own handler is kept so finally can put it back, even when register fails an
        // assertion. Meanwhile any exception that reaches this thread's handler is collected
        // instead.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        try {
            register();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        // Comparing with an empty list, rather than checking isEmpty, puts the crashes themselves
        // in the failure message.
        assertEquals(Collections.emptyList(), crashes);
    }

    /**
     * Signs up from the auth main screen: a password that breaks a rule, then one that keeps them.
     */
    private static void register() {
        Activity auth = AppDriver.openLogin(AppDriver.launch());
        // Back from the login screen leads to the auth main screen, where the register button is
        // found.
        auth.onBackPressed();
        // AppDriver.click finds the view by its text, here the button's string resource.
        AppDriver.click(auth, auth.getString(R.string.auth_register_button));
        AppDriver.waitUntil(() -> AppDriver.currentScreen(auth) instanceof RegistrationScreen);
        type(auth, R.id.login, "nina.new");
        // Five characters with a digit: it breaks the eight-character rule and keeps the digit
        // rule, which is what the two checks below expect.
        type(auth, R.id.password, "nina1");
        AppDriver.view(auth, R.id.register).performClick();
        // ruleColour answers 0 while no row shows the rule, so this waits until the rule is laid
        // out and coloured as wrong.
        AppDriver.waitUntil(() -> ruleColour(auth, "At least 8 characters") == ContextCompat.getColor(auth, R.color.wrong));
        assertEquals(ContextCompat.getColor(auth, R.color.correct), ruleColour(auth, "At least one digit"));

        // Twelve characters with digits, so both rules hold and the sign-up goes on to the main
        // activity.
        type(auth, R.id.password, "Welcome-2025");
        AppDriver.view(auth, R.id.register).performClick();
        AppDriver.waitUntil(auth::isFinishing);
        assertEquals("nina.new", drawerTitle((MainActivity) AppDriver.follow()));
    }

    @Test
    public void restoreByEmailTakesTheCodeAfterAResendAndTwoWrongOnesAndTheNewPasswordSignsIn() {
        Activity auth = AppDriver.openLogin(AppDriver.launch());
        // Opens the restore step, whose input field and send button take the e-mail.
        AppDriver.view(auth, R.id.restore).performClick();
        type(auth, R.id.restore_input, "anna.boss@elberex.test");
        AppDriver.view(auth, R.id.send_button).performClick();
        AppDriver.waitUntil(() -> AppDriver.currentScreen(auth) instanceof InputCodeScreen);
        // The last code the server sent to this address, read from its outbox rather than from the
        // app.
        String code = server.outbox.lastTo("anna.boss@elberex.test");

        // A new code once the countdown ends: the one sent is still valid, so it stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AppDriver.view(auth, R.id.resend_button).performClick();
        // settle also waits for the progress to hide, so the next typing does not overlap the
        // resend request.
        settle(auth, auth.getString(R.string.auth_recover_get_new_code_error_text));
        // Each code typed goes once, so two wrong ones stay under the three the server allows.
        String wrong = (code.charAt(0) == '9' ? "0" : "9") + code.substring(1);
        // wrong changes only the first digit, 9 to 0 and any other digit to 9, so it keeps the
        // code's length and always differs from it. For example, 123456 becomes 923456. Each pass
        // clears the field, types the wrong code and waits for the 40024 error text with the
        // progress hidden.
        for (int attempt = 1; attempt <= 2; attempt++) {
            type(auth, R.id.restore_input, "");
            type(auth, R.id.restore_input, wrong);
            settle(auth, auth.getString(R.string.auth_error_40024_text));
        }
        type(auth, R.id.restore_input, "");
        // The right code on the third try moves on to the new-password step with no button
        // pressed: typing it is enough.
        type(auth, R.id.restore_input, code);
        AppDriver.waitUntil(() -> AppDriver.currentScreen(auth) instanceof EditPasswordScreen);

        // This password has no digit, so the digit rule turns the wrong colour and the step stays.
        type(auth, R.id.restore_input, "anna-new");
        AppDriver.view(auth, R.id.send_button).performClick();
        AppDriver.waitUntil(() -> ruleColour(auth, "At least one digit") == ContextCompat.getColor(auth, R.color.wrong));
        // This one meets the rules, and the app then shows an alert whose positive button ends the
        // recovery.
        type(auth, R.id.restore_input, "Spring-2025");
        AppDriver.view(auth, R.id.send_button).performClick();
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Back on login in the same activity, the old password now gets the 3001 error text and
        // the new one finishes the activity.
        AppDriver.openLogin(auth);
        AppDriver.enter(auth, "anna.boss", "Boss-2024");
        waitForText(auth, auth.getString(R.string.auth_error_3001_text));
        AppDriver.enter(auth, "anna.boss", "Spring-2025");
        AppDriver.waitUntil(auth::isFinishing);
    }

    @Test
    public void verificationGoesThroughInfoPhoneEmailAndFormAndEachStepDoneLeavesTheProfile() {
        // The first name is a single space, so the send must show the invalid-field error and
        // leave the info step open.
        Activity auth = infoStep(" ");
        AppDriver.view(auth, R.id.send_btn).performClick();
        settle(auth, auth.getString(R.string.auth_info_invalid_field_error_text));
        // Row 1 of the info list is the first name, as infoStep fills it. A real name then lets
        // the step go on to the phone.
        input(auth, 1).setText("Petr");
        AppDriver.view(auth, R.id.send_btn).performClick();

        AppDriver.waitUntil(() -> AppDriver.currentScreen(auth) instanceof PhoneScreen);
        // Row 1 of the phone step takes the number. Sending it opens the code step and puts a
        // first code in the outbox.
        input(auth, 1).setText("+10000000072");
        AppDriver.view(auth, R.id.send_btn).performClick();
        AppDriver.waitUntil(() -> AppDriver.currentScreen(auth) instanceof CodeScreen);
        // A new code once the countdown ends; the one sent before is void.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AppDriver.view(auth, R.id.resend_button).performClick();
        // Two codes in the outbox for the number show that the resend went out. Only the later one
        // is typed, which moves on to e-mail with no press.
        AppDriver.waitUntil(() -> server.outbox.count("+10000000072") == 2);
        input(auth, 1).setText(server.outbox.lastTo("+10000000072"));

        AppDriver.waitUntil(() -> AppDriver.currentScreen(auth) instanceof EmailScreen);
        // Row 2 of the e-mail step holds its skip button, which leaves e-mail unverified for the
        // end of the test.
        row(auth, 2).findViewById(R.id.skip_button).performClick();

        AppDriver.waitUntil(() -> AppDriver.currentScreen(auth) instanceof FormScreen);
        input(auth, 1).setText("Coffee machines");
        input(auth, 2).setText("4");
        // Rows 1 and 2 are answered but the drop-down question in row 3 is empty, so sending stays
        // disabled.
        assertFalse(AppDriver.view(auth, R.id.send_btn).isEnabled());
        // The drop-down question's answers: the second page as the list is scrolled down.
        input(auth, 3).performClick();
        AppDriver.waitUntil(() -> AppDriver.currentScreen(auth) instanceof FormDropDownScreen);
        assertEquals("Which store do you work in?", ((Toolbar) AppDriver.view(auth, R.id.toolbar)).getTitle());
        RecyclerView answers = AppDriver.view(auth, R.id.list);
        // The first page has 20 answers. Bringing row 19, its last, into view makes the list fetch
        // the next page, which brings the count to 25.
        AppDriver.waitUntil(() -> answers.getAdapter().getItemCount() == 20);
        row(auth, 19);
        AppDriver.waitUntil(() -> answers.getAdapter().getItemCount() == 25);
        // Row 24 is the 25th answer, the last of the second page. Row 3 must then read Store 25,
        // and the form can be sent.
        row(auth, 24).performClick();
        AppDriver.waitUntil(() -> AppDriver.currentScreen(auth) instanceof FormScreen);
        assertEquals("Store 25", input(auth, 3).getText().toString());
        assertTrue(AppDriver.view(auth, R.id.send_btn).isEnabled());
        AppDriver.view(auth, R.id.send_btn).performClick();
        AppDriver.waitUntil(auth::isFinishing);

        // Only the skipped e-mail step is left for the next sign-in.
        Activity login = AppDriver.logout(AppDriver.follow());
        AppDriver.enter(login, "petr.verify", "Verify-2024");
        AppDriver.waitUntil(() -> AppDriver.currentScreen(login) instanceof EmailScreen);
    }

    @Test
    public void backRightAfterTheInfoStepIsSentStaysOnLogin() {
        // The first name is valid here, so only the send itself is left.
        Activity auth = infoStep("Petr");
        // The send starts and the user goes back before its answer: the answer moves nothing on.
        AppDriver.view(auth, R.id.send_btn).performClick();
        // runOneTask runs just the next main-looper task, which starts the send without handling
        // its answer. Back is pressed in between, then finishWork lets the rest run.
        shadowOf(Looper.getMainLooper()).runOneTask();
        auth.onBackPressed();
        AppDriver.finishWork();
        // The screen is still login once all work is done, so the late answer opened no next step.
        assertTrue(AppDriver.currentScreen(auth) instanceof LoginAndroidScreen);
    }

    /**
     * Signs in the user who needs verification and fills the info step (rows: title, first name,
     * last name, region, city) with the first name given.
     */
    private Activity infoStep(String firstName) {
        // Signing in as the user who needs verification opens the info step inside the auth
        // activity instead of finishing it.
        Activity auth = AppDriver.openLogin(AppDriver.launch());
        AppDriver.enter(auth, "petr.verify", "Verify-2024");
        AppDriver.waitUntil(() -> AppDriver.currentScreen(auth) instanceof InfoScreen);
        // setText goes straight to the row's input field. Rows 3 and 4 are chosen on drop-down
        // screens instead.
        input(auth, 1).setText(firstName);
        input(auth, 2).setText("Sidorov");
        // Region first, then city, each picked on its own drop-down screen that returns to the
        // info step.
        pickGroup(auth, 3, "North");
        pickGroup(auth, 4, "Northport");
        return auth;
    }

    @Test
    public void theLicenceFollowsSignInUntilAcceptedEvenAfterARestartThenSignInGoesStraightOn() {
        // The first sign-in stops at the licence screen, and back leaves it without accepting.
        Activity left = AppDriver.openLogin(AppDriver.launch());
        AppDriver.enter(left, "lena.licence", "Licence-2024");
        AppDriver.waitUntil(() -> AppDriver.currentScreen(left) instanceof LicenseScreen);
        left.onBackPressed();

        // Started again: the login screen, not the main one.
        Activity auth = AppDriver.openLogin(AppDriver.launch());
        // A fresh launch reaches login again rather than the main activity, and the same sign-in
        // shows the licence once more.
        AppDriver.enter(auth, "lena.licence", "Licence-2024");
        // Waiting for the licence text as well keeps accept from being pressed before the
        // agreement has loaded.
        AppDriver.waitUntil(() -> AppDriver.currentScreen(auth) instanceof LicenseScreen
                && ((TextView) AppDriver.view(auth, R.id.license_text)).getText().toString().startsWith("Licence agreement of Elberex Demo"));
        AppDriver.view(auth, R.id.accept_button).performClick();
        AppDriver.waitUntil(auth::isFinishing);

        // After acceptance, a later sign-in finishes the auth activity straight away with no
        // licence in between.
        Activity login = AppDriver.logout(AppDriver.follow());
        AppDriver.enter(login, "lena.licence", "Licence-2024");
        AppDriver.waitUntil(login::isFinishing);
    }

    @Test
    public void theAccessCodeSentByEmailLetsTheRefusedModuleLoadAfterAWrongOne() {
        // The pattern takes times from 14:00 to 15:59, so a countdown that has already ticked a
        // few seconds still matches the 3-attempts text.
        MainActivity main = askedForAccessCode();
        assertTrue(AppDriver.texts(main).stream().anyMatch(text -> text.matches("3 attempts left\nTime left: 1[45]:[0-5]\\d")));
        // The code sent to this user's e-mail, read from the server's outbox.
        String code = server.outbox.lastTo("mark.access@elberex.test");
        // The same first-digit change as in the recovery test gives a wrong code of the same
        // length.
        type(main, R.id.access_code_input, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        AppDriver.view(main, R.id.access_code_send).performClick();
        // A wrong code adds the error line and takes the count from 3 to 2 in the same text.
        AppDriver.waitUntil(() -> AppDriver.texts(main).stream().anyMatch(text -> text.matches("Wrong access code\n2 attempts left\nTime left: 1[45]:[0-5]\\d")));

        type(main, R.id.access_code_input, code);
        AppDriver.view(main, R.id.access_code_send).performClick();
        // The Shelf check text loads only after the right code, with the tasks screen current.
        AppDriver.waitUntil(() -> AppDriver.texts(main).contains("Shelf check"));
        assertTrue(AppDriver.currentScreen(main) instanceof TasksWrapperScreen);
    }

    @Test
    public void backFromTheAccessCodeLogsOut() {
        MainActivity main = askedForAccessCode();
        main.onBackPressed();
        AppDriver.loggedOut(main);
    }

    /**
     * Signs in the user who needs an access code and opens a module, whose refused calls open the
     * access-code screen.
     */
    private static MainActivity askedForAccessCode() {
        // The access-code screen opens in the main activity itself, so its back press and inputs
        // are driven there.
        MainActivity main = AppDriver.signIn("mark.access", "Access-2024");
        AppDriver.openDrawerRow(main, "Tasks");
        AppDriver.waitUntil(() -> AppDriver.currentScreen(main) instanceof AccessCodeScreen);
        return main;
    }

    /**
     * Taps the OAuth option and reads the provider's page the app opens: the link that signs in
     * the user.
     */
    private static String providerLink(Activity auth, String login) throws Exception {
        // Row 3 of the login list is the OAuth option.
        row(auth, 3).performClick();
        AppDriver.waitUntil(() -> AppDriver.currentScreen(auth) instanceof OAuth2WrapperScreen);
        String page;
        // The URL the shadow WebView recorded as last loaded is opened with java.net.URL and read
        // whole as UTF-8.
        try (InputStream in = new URL(shadowOf((WebView) AppDriver.view(auth, R.id.web_layout)).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The pattern captures the href of the anchor whose text is the login, followed by the
        // closing tag's opening bracket. assertTrue fails the test when the page has no such
        // anchor.
        Matcher link = Pattern.compile("href=\"([^\"]+)\">" + login + "<").matcher(page);
        assertTrue(link.find());
        return link.group(1);
    }

    /**
     * Taps a link of the page the OAuth screen shows.
     */
    @SuppressWarnings("deprecation")
    private static void tapLink(Activity auth, String link) {
        WebView web = AppDriver.view(auth, R.id.web_layout);
        // The String overload of shouldOverrideUrlLoading is deprecated, hence the annotation. Its
        // boolean result is not checked.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
    }

    /**
     * Picks a group on the drop-down screen that the info step's row opens.
     */
    private static void pickGroup(Activity auth, int position, String name) {
        // The row's input opens the drop-down screen. Clicking the group's text returns to the
        // info step, which the wait confirms before the next row is touched.
        input(auth, position).performClick();
        AppDriver.waitUntil(() -> AppDriver.currentScreen(auth) instanceof InfoGroupDropDownScreen);
        AppDriver.click(auth, name);
        AppDriver.waitUntil(() -> AppDriver.currentScreen(auth) instanceof InfoScreen);
    }

    private static TextView input(Activity activity, int position) {
        // The input_field inside the laid-out row that row returns.
        return row(activity, position).findViewById(R.id.input_field);
    }

    /**
     * The row at the position of the current screen's list, once it is laid out.
     */
    private static View row(Activity activity, int position) {
        ((RecyclerView) AppDriver.view(activity, R.id.list)).scrollToPosition(position);
        // The list and the holder are looked up afresh on each poll, because scrollToPosition lays
        // the row out only on a later pass.
        Supplier<RecyclerView.ViewHolder> holder = () ->
                ((RecyclerView) AppDriver.view(activity, R.id.list)).findViewHolderForAdapterPosition(position);
        // Waits until the adapter position has a bound holder. A position past the list's end
        // would keep this waiting.
        AppDriver.waitUntil(() -> holder.get() != null);
        return holder.get().itemView;
    }

    /**
     * Sets the text straight on the view: TextView text-change listeners run, but no key events
     * are sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) AppDriver.view(activity, id)).setText(text);
    }

    /**
     * The colour of a password rule on the current screen: kept, broken or not checked.
     */
    private static int ruleColour(Activity activity, String rule) {
        // Only rows now attached as children are scanned, so a rule scrolled out of view is not
        // found.
        RecyclerView rules = AppDriver.view(activity, R.id.password_rules_list);
        for (int i = 0; i < rules.getChildCount(); i++) {
            TextView row = (TextView) rules.getChildAt(i);
            if (rule.contentEquals(row.getText())) {
                return row.getCurrentTextColor();
            }
        }
        // 0 when no attached row shows the rule, which callers waiting for a colour treat as not
        // yet.
        return 0;
    }

    private static String drawerTitle(MainActivity main) {
        // More than one drawer row means the menu is filled. Row 0 then carries the title that is
        // read.
        AppDriver.waitUntil(() -> ((RecyclerView) main.findViewById(R.id.menu)).getAdapter().getItemCount() > 1);
        return ((TextView) AppDriver.drawerRow(main, 0).itemView.findViewById(R.id.drawer_title)).getText().toString();
    }

    private static void waitForText(Activity activity, String text) {
        AppDriver.waitUntil(() -> AppDriver.texts(activity).contains(text));
    }

    /**
     * Waits for the text and for the request behind it to end (the progress gone).
     */
    private static void settle(Activity activity, String text) {
        // Both conditions at once, because the text alone may already show while the request
        // behind it is still running.
        AppDriver.waitUntil(() -> AppDriver.texts(activity).contains(text)
                && activity.findViewById(R.id.container_progress).getVisibility() != View.VISIBLE);
    }
}
