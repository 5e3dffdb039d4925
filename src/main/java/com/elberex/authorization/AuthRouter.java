/*
 * Drives navigation for the authorization flow on top of BaseRouter. It starts the login,
 * registration, license, password-restore, update and user-verification screens, while subclasses
 * supply the concrete screen classes and the launches of external apps. The main auth screen is
 * tagged with a root mark so that goBackAndStartLogin can unwind to it. Each verification screen
 * is either forwarded or replaced depending on whether the login screen is current: the login
 * screen stays beneath the first step, and later steps take each other's place.
 * goToSplashOrVerification reads the remaining steps from UserVerificationStorage to pick the next
 * screen, or ends at the splash screen.
 */
package com.elberex.authorization;

import com.elberex.authorization.beans.FormSectionDto;
import com.elberex.authorization.beans.UpdateApkBean;
import com.elberex.authorization.screens.auth2_screen.OAuth2Arguments;
import com.elberex.authorization.screens.auth2_screen.OAuth2WrapperScreen;
import com.elberex.authorization.screens.edit_password.EditPasswordArguments;
import com.elberex.authorization.screens.edit_password.RestorePasswordCallback;
import com.elberex.authorization.screens.login_lock.LoginLockArguments;
import com.elberex.authorization.screens.login_lock.LoginLockScreen;
import com.elberex.authorization.screens.restore.input_code.InputCodeArguments;
import com.elberex.authorization.screens.restore.restore_password.RestoreArguments;
import com.elberex.authorization.screens.update.UpdateArguments;
import com.elberex.authorization.screens.verification.code.CodeArguments;
import com.elberex.authorization.screens.verification.code.CodeScreen;
import com.elberex.authorization.screens.verification.email.EmailScreen;
import com.elberex.authorization.screens.verification.form.FormsArguments;
import com.elberex.authorization.screens.verification.form.form_dropdown.FormDropDownArguments;
import com.elberex.authorization.screens.verification.form.form_dropdown.FormDropDownScreen;
import com.elberex.authorization.screens.verification.info.InfoArguments;
import com.elberex.authorization.screens.verification.info.InfoScreen;
import com.elberex.authorization.screens.verification.info.group.InfoGroupDropDownArguments;
import com.elberex.authorization.screens.verification.info.group.InfoGroupDropDownScreen;
import com.elberex.authorization.screens.verification.phone.PhoneScreen;
import com.elberex.authorization.services.AuthType;
import com.elberex.authorization.services.UserVerificationStorage;
import com.elberex.core.app.BaseApp;
import com.elberex.core.screens.BaseRouter;
import com.elberex.core.screens.ResultListener;
import com.elberex.router.Router;
import com.elberex.screens.Screen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AuthRouter extends BaseRouter {

    /**
     * startAuthMainScreen attaches this mark to the main auth screen, and goBackAndStartLogin
     * unwinds to it with back(ROOT). Both must use this same value.
     */
    private static final String ROOT = "router_screen_root";

    private final boolean isTablet;

    public AuthRouter(Router<Screen> router, boolean isTablet) {
        super(router);
        this.isTablet = isTablet;
    }

    public void startAuthMainScreen() {
        // The mark is added after forward so that it lands on the main screen that has just become
        // current.
        forward(getMainScreenClass());
        addMarkToCurrentScreen(ROOT);
    }

    public void startLoginScreen() {
        forward(getLoginScreenClass());
    }

    public void startOAuth2Screen(int id,
                                  String uri,
                                  String redirectUri,
                                  AuthType authType,
                                  String title,
                                  ResultListener<HashMap<String, Object>> resultListener) {
        // All parameters are bundled into OAuth2Arguments for the wrapper screen, including the
        // listener that later receives the result map.
        OAuth2Arguments oAuth2ScreenArguments = new OAuth2Arguments(id, uri, redirectUri, authType, title, resultListener);
        forward(OAuth2WrapperScreen.class, oAuth2ScreenArguments);
    }

    public void startRegistrationScreen() {
        forward(getRegistrationScreenClass());
    }

    public void startLicenseScreen() {
        forward(getLicenseScreenClass());
    }

    public void startRestoreScreen(RestorePasswordCallback restorePasswordCallback) {
        forward(getRestoreScreenClass(), new RestoreArguments(restorePasswordCallback));
    }

    public void startInputCodeScreen(String type, Long resendEndTime, RestorePasswordCallback restorePasswordCallback) {
        forward(getInputCodeScreenClass(), new InputCodeArguments(type, resendEndTime, restorePasswordCallback));
    }

    public void startEditPasswordScreen(String type, String input, String code, RestorePasswordCallback restorePasswordCallback) {
        // Uses replace rather than forward, so the edit screen takes the current screen's place
        // instead of stacking on top of it. EditPasswordArguments receives code before input.
        replace(getEditPasswordScreenClass(), new EditPasswordArguments(type, code, input, restorePasswordCallback));
    }

    //Экран подтверждения данных пользователя
    public void startInfoScreen(int position, int total) {
        // When the login screen is current, forward keeps it below the first verification step.
        // From any other screen, such as an earlier step, replace swaps the step in, so steps do
        // not pile up on the stack.
        if (router.getCurrentItem().getClass().equals(getLoginScreenClass())) {
            forward(InfoScreen.class, new InfoArguments(position, total));
        } else {
            replace(InfoScreen.class, new InfoArguments(position, total));
        }
    }

    public void startCodeScreen(String address, String password, int position, int total) {
        forward(CodeScreen.class, new CodeArguments(address, password, position, total));
    }

    public void startPhoneScreen(int position, int total) {
        if (router.getCurrentItem().getClass().equals(getLoginScreenClass())) {
            // The phone and email screens reuse InfoArguments to carry the position and total.
            forward(PhoneScreen.class, new InfoArguments(position, total));
        } else {
            replace(PhoneScreen.class, new InfoArguments(position, total));
        }
    }

    public void startEmailScreen(int position, int total) {
        if (router.getCurrentItem().getClass().equals(getLoginScreenClass())) {
            forward(EmailScreen.class, new InfoArguments(position, total));
        } else {
            replace(EmailScreen.class, new InfoArguments(position, total));
        }
    }

    public void startUpdateScreen(UpdateApkBean updateApk) {
        forward(getUpdateScreenClass(), new UpdateArguments(updateApk));
    }

    public void goToSplashOrVerification(int totalSize) {
        UserVerificationStorage userVerificationStorage = BaseApp.getApplication().getAssembly().getInstance(UserVerificationStorage.class);
        // Position counts the steps already finished. Example: a totalSize of 4 with 3 screens
        // still stored gives position 1.
        int position = totalSize - userVerificationStorage.getScreens().size();
        // Steps are checked in a fixed priority: info, phone, email, form. Only the first one
        // still present is started, and each branch returns. With none left, control reaches
        // startMainScreen.
        if (userVerificationStorage.containsScreen("info")) {
            startInfoScreen(position, totalSize);
            return;
        }
        if (userVerificationStorage.containsScreen("phone")) {
            startPhoneScreen(position, totalSize);
            return;
        }
        if (userVerificationStorage.containsScreen("email")) {
            startEmailScreen(position, totalSize);
            return;
        }
        if (userVerificationStorage.containsScreen("form")) {
            startFormScreen(position, totalSize);
            return;
        }
        startMainScreen();
    }

    /**
     * The first form screen starts with an empty section list and page 0. Later pages
     * come through nextFormScreen.
     */
    public void startFormScreen(int position, int total){
        if (router.getCurrentItem().getClass().equals(getLoginScreenClass())) {
            // Uses the same forward-or-replace rule as startInfoScreen. The first page always
            // starts with a new empty section list and page 0.
            forward(getFormScreenClass(), new FormsArguments(new ArrayList<>(), 0, position, total));
        } else {
            replace(getFormScreenClass(), new FormsArguments(new ArrayList<>(), 0, position, total));
        }
    }

    public void nextFormScreen(List<FormSectionDto> sections, int page, int position, int total) {
        // Always replaces, so moving between form pages never grows the back stack.
        replace(getFormScreenClass(), new FormsArguments(sections, page, position, total));
    }

    @Override
    public void back() {
        final Class currentClazz = router.getCurrentItem().getClass();
        // On the splash or main screen, back closes the activity through finishActivity instead of
        // popping a screen. On any other screen, the base back behavior applies.
        if (currentClazz.equals(getSplashScreenClass()) ||
                currentClazz.equals(getMainScreenClass())) {
            finishActivity();
        } else {
            super.back();
        }
    }

    public abstract void startExternalWhatsappApp();

    public abstract void startExternalViberApp();

    public abstract void startExternalTelegramApp();

    public abstract void startExternalEmailApp();

    public abstract void startUpdateApk(String apkUrl);

    public abstract void showSecurityScreen();


    @Override
    public void startMainScreen() {
        // Sets the splash screen class as the navigation root instead of forwarding to it.
        setRoot(getSplashScreenClass());
    }

    public abstract void startMainModule();

    protected abstract Class<? extends Screen> getLoginScreenClass();

    protected abstract Class<? extends Screen> getRegistrationScreenClass();

    protected abstract Class<? extends Screen> getLicenseScreenClass();

    protected abstract Class<? extends Screen> getMainScreenClass();

    protected abstract Class<? extends Screen> getSplashScreenClass();

    protected abstract Class<? extends Screen> getRestoreScreenClass();

    protected abstract Class<? extends Screen> getEditPasswordScreenClass();

    protected abstract Class<? extends Screen> getInputCodeScreenClass();

    protected abstract Class<? extends Screen> getUpdateScreenClass();

    protected abstract Class<? extends Screen> getFormScreenClass();

    protected abstract void finishActivity();

    protected abstract Class<? extends Screen> getPhoneScreenClass();

    protected abstract Class<? extends Screen> getEmailScreenClass();


    public void goBackAndStartLogin() {
        // Unwinds to the screen marked ROOT and then forwards the login screen. Because of this
        // order, login ends up directly above the main auth screen.
        back(ROOT);
        startLoginScreen();
    }

    /**
     * Custom form screen
     *
     * @param questionId id of the drop-down question
     * @param title      title of screen
     */
    public void startFormDropDownSelectScreen(int questionId, String title) {
        forward(FormDropDownScreen.class, new FormDropDownArguments(questionId, title));
    }

    /**
     * Custom info screen
     *
     * @param entityName title of screen
     */
    public void startInfoGroupScreen(String type, String entityName, Integer parentId) {
        forward(InfoGroupDropDownScreen.class, new InfoGroupDropDownArguments(type, entityName, parentId));
    }

    public void startLoginLockScreen(int msWaitTime) {
        // Passes the wait time unchanged into LoginLockArguments for the lock screen.
        forward(LoginLockScreen.class,new LoginLockArguments(msWaitTime));
    }
}
