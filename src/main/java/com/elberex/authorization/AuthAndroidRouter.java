/*
 * Supplies the Android pieces the shared sign-in router leaves abstract: the screen class for each
 * sign-in step, the intents that hand off to messengers, a mail client, the apk download and the
 * system security settings, and closing the host activity. Each external launch goes through the
 * private startActivity, which reads module.getContainerActivity() at call time, so the same
 * router works whether or not an activity is attached. The class is declared abstract, so only a
 * subclass of it can be instantiated.
 */
package com.elberex.authorization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.elberex.authorization.screens.edit_password.EditPasswordScreen;
import com.elberex.authorization.screens.license.LicenseScreen;
import com.elberex.authorization.screens.login_screen.LoginAndroidScreen;
import com.elberex.authorization.screens.main.AuthMainScreen;
import com.elberex.authorization.screens.registration_screen.RegistrationScreen;
import com.elberex.authorization.screens.restore.input_code.InputCodeScreen;
import com.elberex.authorization.screens.restore.restore_password.RestorePasswordScreen;
import com.elberex.authorization.screens.splash.SplashScreen;
import com.elberex.authorization.screens.update.UpdateScreen;
import com.elberex.authorization.screens.verification.email.EmailScreen;
import com.elberex.authorization.screens.verification.form.FormScreen;
import com.elberex.authorization.screens.verification.phone.PhoneScreen;
import com.elberex.core.app.BaseApp;
import com.elberex.router.Router;
import com.elberex.screens.Screen;

/**
 * The Android side of the sign-in navigation: the screen classes of each step, the launches of
 * other apps (messengers, mail, the apk download, the security settings) and closing the activity.
 */
public abstract class AuthAndroidRouter extends AuthRouter {

    /**
     * Passes the screen router and the tablet flag up unchanged; this class adds no state of its
     * own.
     */
    public AuthAndroidRouter(Router<Screen> router, boolean isTablet) {
        super(router, isTablet);
    }

    @Override
    public void startExternalWhatsappApp() {
        // Only a scheme and host are given, with no recipient or text; this holds for the Viber
        // and Telegram launches below too.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("whatsapp://send")));
    }

    @Override
    public void startExternalViberApp() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("viber://chats")));
    }

    @Override
    public void startExternalTelegramApp() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve")));
    }

    @Override
    public void startExternalEmailApp() {
        // ACTION_SEND with the message/rfc822 type limits the handlers to apps that take e-mail
        // messages; no recipient, subject or body is set.
        startActivity(new Intent(Intent.ACTION_SEND).setType("message/rfc822"));
    }

    @Override
    public void startUpdateApk(String apkUrl) {
        // The apk link goes straight into a VIEW intent, so the system picks the app that opens or
        // downloads it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
    }

    @Override
    public void showSecurityScreen() {
        // Opens the system Security settings page, not a screen of this module.
        startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }

    @Override
    protected Class<? extends Screen> getLoginScreenClass() {
        // Maps the login step to its screen class; the getters below do the same for each of the
        // other sign-in steps.
        return LoginAndroidScreen.class;
    }

    @Override
    protected Class<? extends Screen> getRegistrationScreenClass() {
        return RegistrationScreen.class;
    }

    @Override
    protected Class<? extends Screen> getLicenseScreenClass() {
        return LicenseScreen.class;
    }

    @Override
    protected Class<? extends Screen> getMainScreenClass() {
        return AuthMainScreen.class;
    }

    @Override
    protected Class<? extends Screen> getSplashScreenClass() {
        return SplashScreen.class;
    }

    @Override
    protected Class<? extends Screen> getRestoreScreenClass() {
        return RestorePasswordScreen.class;
    }

    @Override
    protected Class<? extends Screen> getEditPasswordScreenClass() {
        return EditPasswordScreen.class;
    }

    @Override
    protected Class<? extends Screen> getInputCodeScreenClass() {
        return InputCodeScreen.class;
    }

    @Override
    protected Class<? extends Screen> getUpdateScreenClass() {
        return UpdateScreen.class;
    }

    @Override
    protected Class<? extends Screen> getFormScreenClass() {
        return FormScreen.class;
    }

    @Override
    protected Class<? extends Screen> getPhoneScreenClass() {
        return PhoneScreen.class;
    }

    @Override
    protected Class<? extends Screen> getEmailScreenClass() {
        return EmailScreen.class;
    }

    @Override
    protected void finishActivity() {
        // When no container activity is set, the call does nothing.
        Activity activity = module.getContainerActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * From the activity that shows this module; without one, as a new task of the application.
     */
    private void startActivity(Intent intent) {
        // The container activity is preferred, so the launched app starts from the visible
        // activity.
        Context context = module.getContainerActivity();
        if (context == null) {
            // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK,
            // otherwise Android throws; so the flag is added only on this fallback path.
            context = BaseApp.getApplication();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
