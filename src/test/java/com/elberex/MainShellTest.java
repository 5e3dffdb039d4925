/*
 * Exercises the main activity's shell against the stub server. This covers the drawer's sync offer
 * after a failed start sync, the app-wide dialogs for maintenance, a disabled company, running out
 * of memory and a needed restart, and links that open modules. Helpers drive the launcher, splash
 * screen and main activity through Robolectric controllers, each time building the main activity
 * from the intent most recently started. The stub server's appState is switched between steps to
 * choose how the next request is answered. Links are tapped through the app's own DeepLinkHandler,
 * and the module then current is compared with an expected module id.
 */
package com.elberex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.elberex.attestation.AttestationModuleArguments;
import com.elberex.core.app.BaseApp;
import com.elberex.core.data.api.ApiFile;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.screens.profile.ProfileModuleArguments;
import com.elberex.core.services.RestartImportantDataStorage;
import com.elberex.core.utils.DeepLinkHandler;
import com.elberex.events.EventsModuleArguments;
import com.elberex.events.EventsRouter;
import com.elberex.events.screens.pdf.PdfPresenter;
import com.elberex.info.InfoModuleArguments;
import com.elberex.learn.LearnModuleArguments;
import com.elberex.learningprograms.LearningProgramsModuleArguments;
import com.elberex.myteam.MyTeamModuleArguments;
import com.elberex.myteam.screens.employee_details.EmployeeDetailsArgument;
import com.elberex.profile.ProfileAndroidRouter;
import com.elberex.profile.screens.profile.ProfileMainScreen;
import com.elberex.screens.ScreenModule;
import com.elberex.stubserver.AppState;
import com.elberex.tasks.TasksModuleArguments;
import com.elberex.view.LauncherActivity;
import com.elberex.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The main screen's shell: the drawer's sync, links into modules, the app-wide events.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest extends AppTest {

    /**
     * The base of the web links that openLink taps; each test appends a module path to it.
     */
    private static final String WEB = "http://127.0.0.1/1/";

    @Test
    public void aSyncThatFailedAtStartIsOfferedInTheDrawerUntilOneFinishes() {
        MainActivity main = startAfterAFailedSync();
        // After a failed start sync, drawer row 1 offers the sync in place of the Materials row.
        assertEquals(main.getString(R.string.drawer_sync), drawerTitle(main, 1));

        // Under maintenance (the server's 503) the sync fails, the user is told, the offer stays.
        server.appState.set(AppState.MAINTENANCE);
        AppDriver.drawerRow(main, 1).itemView.performClick();
        // Confirming the maintenance dialog leaves the offer in place, because this sync also
        // failed.
        dialogSaying(R.string.event_maintenance_text).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(main.getString(R.string.drawer_sync), drawerTitle(main, 1));

        server.appState.set(AppState.NORMAL);
        AppDriver.drawerRow(main, 1).itemView.performClick();
        AppDriver.waitUntil(() -> AppDriver.texts(main).contains(main.getString(R.string.common_results_updated_text)));
        // A sync that finishes removes the offer, and Materials moves back into row 1.
        assertEquals("Materials", drawerTitle(main, 1));
    }

    @Test
    public void aSyncWithTheServerDownTellsOfNoInternetAndStaysOffered() {
        MainActivity main = startAfterAFailedSync();
        server.stop();
        AppDriver.drawerRow(main, 1).itemView.performClick();
        // With nothing answering, the failure is reported as no internet, not as maintenance.
        AppDriver.waitUntil(() -> AppDriver.texts(main).contains(main.getString(R.string.common_no_internet_error_text)));
        assertEquals(main.getString(R.string.drawer_sync), drawerTitle(main, 1));
    }

    @Test
    public void aDisabledCompanyIsToldAndSignedOut() {
        MainActivity main = startAfterAFailedSync();
        server.appState.set(AppState.COMPANY_DISABLED);
        AppDriver.drawerRow(main, 1).itemView.performClick();
        dialogSaying(R.string.event_company_disabled_text).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the disabled-company dialog starts an ACTION_MAIN intent and clears the
        // stored user.
        assertEquals(Intent.ACTION_MAIN, AppDriver.nextStarted().getAction());
        assertNull(BaseApp.getApplication().getAssembly().getInstance(UserStorage.class).getUser());
    }

    @Test
    public void runningOutOfMemoryOnAPdfIsToldOnTheMainScreen() {
        MainActivity main = AppDriver.signIn("anna.boss", "Boss-2024");
        AppDriver.openDrawerRow(main, "Events");
        ((EventsRouter) main.getCurrentModule().getRouter()).startPdfScreen(new ApiFile(server.url() + "/v1/files/document.pdf", 0), null);
        ((PdfPresenter) AppDriver.currentScreen(main).getPresenter()).onPdfError(new OutOfMemoryError());
        AppDriver.waitUntil(() -> AppDriver.texts(main).contains(main.getString(R.string.event_out_of_memory_text)));
    }

    @Test
    public void ownLinksOpenTheirModuleWithTheArgumentsOfTheirPath() {
        MainActivity main = AppDriver.signIn("anna.boss", "Boss-2024");

        TasksModuleArguments task = (TasksModuleArguments) openLink(main, WEB + "tasks/history/7", 25052020);
        // The path's tab and id become the task arguments. A link tapped inside the app also sets
        // skipHomeScreen.
        assertEquals("history 7 true", task.getTab() + " " + task.getId() + " " + task.getSkipHomeScreen());
        EventsModuleArguments event = (EventsModuleArguments) openLink(main, WEB + "events/plans", 3122018);
        // A path without an id leaves the events id null.
        assertEquals("plans null", event.getTab() + " " + event.getId());
        // The team module receives the whole link as its data and does not parse the path.
        assertEquals(WEB + "myteam-users", ((MyTeamModuleArguments) openLink(main, WEB + "myteam-users", 43844)).data);
        assertEquals(new ProfileModuleArguments(ProfileModuleArguments.ProfileTab.REWARDS), openLink(main, WEB + "dashboard/rewards", 43786));
        // The profile a link opened goes back to its main screen, and hands an employee to the team.
        ProfileAndroidRouter profile = (ProfileAndroidRouter) main.getCurrentModule().getRouter();
        profile.startEditPasswordScreen();
        profile.goBackToMain();
        assertEquals(ProfileMainScreen.class, AppDriver.currentScreen(main).getClass());
        profile.startEmployeeScreen(new EmployeeDetailsArgument(5));
        // Opening an employee from the profile switches to the team module, passing an elberex
        // link that ends with the employee's id.
        assertEquals("elberex://myteam-user-details/5", ((MyTeamModuleArguments) main.getCurrentModule().getArguments()).data);
        // The links opened from within the app pass true as the last argument. The same targets
        // reached at launch, checked below, pass false.
        assertEquals(new LearnModuleArguments(7, true, "id"), openLink(main, WEB + "trainings/7", 43783));
        assertEquals(new InfoModuleArguments(3, 9, InfoModuleArguments.InfoType.MATERIAL, true), openLink(main, WEB + "infos/3/9", 43781));
        assertEquals(new LearningProgramsModuleArguments(5, true), openLink(main, WEB + "learning-programs/5", 28102019));
        assertEquals(new AttestationModuleArguments(4, "tests", "show", true), openLink(main, WEB + "evaluations/tests/4", 43780));

        // A link naming no module leaves the screen as it is.
        ScreenModule shown = main.getCurrentModule();
        // The id -1 matches no module, so openLink returns null and the current module must stay
        // the same object.
        openLink(main, WEB + "nothing/7", -1);
        assertSame(shown, main.getCurrentModule());

        // The shop is off in the configuration: its link asks to restart the app.
        openLink(main, WEB + "shop", 16072018);
        // The shop link leads to the restart dialog, and confirming it starts an ACTION_MAIN
        // intent.
        dialogSaying(R.string.event_restart_text).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Intent.ACTION_MAIN, AppDriver.nextStarted().getAction());
    }

    @Test
    public void aLinkAtStartAndThePlaceSavedBeforeARestartOpenTheirModule() {
        Activity auth = AppDriver.openLogin(AppDriver.launch());
        AppDriver.enter(auth, "anna.boss", "Boss-2024");
        AppDriver.waitUntil(auth::isFinishing);
        ActivityController<MainActivity> main = main();

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("elberex://evaluations/interviews/4"));
        // The manifest routes the elberex link to the launcher activity, not to the main activity.
        assertEquals(LauncherActivity.class.getName(), main.get().getPackageManager()
                .resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        main = launchAgain(main, link);
        // At launch the link gives the attestation arguments with false in the last position.
        assertEquals(new AttestationModuleArguments(4, "interviews", "show", false), main.get().getCurrentModule().getArguments());
        // After leaving the link's module, a recreate must not apply the link again.
        recreateAfterLeaving(main);

        // The place saved before a restart is opened by the next start, exactly as a link would
        // be.
        BaseApp.getApplication().getAssembly().getInstance(RestartImportantDataStorage.class)
                .saveCurrentPositionBeforeUpdate(WEB + "learning-programs/5");
        main = launchAgain(main, null);
        assertEquals(new LearningProgramsModuleArguments(5, false), main.get().getCurrentModule().getArguments());
        // The saved place is visited once: the next start opens the first module.
        main = launchAgain(main, null);
        // 43781 is the module the Materials drawer row opens, as recreateAfterLeaving also checks.
        assertEquals(43781, main.get().getCurrentModule().getId());

        // The same link while the main screen runs opens a new one.
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ActivityManager.RecentTaskInfo running = new ActivityManager.RecentTaskInfo();
        running.baseActivity = new ComponentName(main.get(), MainActivity.class);
        shadowOf(task).setTaskInfo(running);
        shadowOf(main.get().getSystemService(ActivityManager.class)).setAppTasks(Arrays.asList(task));
        // In this case no splash screen is followed: the launcher's started intent goes straight
        // to main(), which opens the link's module.
        Robolectric.buildActivity(LauncherActivity.class, link).setup();
        main = main();
        // 43780 is the attestation module, the same id openLink expected for the evaluations link.
        assertEquals(43780, main.get().getCurrentModule().getId());
        recreateAfterLeaving(main);
    }

    /**
     * Leaves the link's module for the first one and recreates the screen (as when turned), which
     * stays there rather than taking the link again.
     */
    private static void recreateAfterLeaving(ActivityController<MainActivity> main) {
        AppDriver.openDrawerRow(main.get(), "Materials");
        main.recreate();
        // The recreated screen keeps Materials (43781) rather than returning to the link's module.
        assertEquals(43781, main.get().getCurrentModule().getId());
    }

    /**
     * Signs in, leaves the app and starts it again while the server is under maintenance, so the
     * sync at start fails; returns the main screen with its drawer open.
     */
    private MainActivity startAfterAFailedSync() {
        Activity auth = AppDriver.openLogin(AppDriver.launch());
        AppDriver.enter(auth, "anna.boss", "Boss-2024");
        AppDriver.waitUntil(auth::isFinishing);
        ActivityController<MainActivity> first = main();
        // The first main activity goes to the background before the app is launched again.
        first.pause().stop();
        // Maintenance is set before the launcher runs, so the sync the splash screen starts fails.
        server.appState.set(AppState.MAINTENANCE);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Activity splash = AppDriver.follow();
        AppDriver.waitUntil(splash::isFinishing);
        // The state is set back to normal so that each test chooses the server state for its own
        // drawer sync.
        server.appState.set(AppState.NORMAL);
        MainActivity main = main().get();
        ((DrawerLayout) main.findViewById(R.id.drawer)).openDrawer(GravityCompat.START, false);
        return main;
    }

    private static ActivityController<MainActivity> main() {
        // Builds and sets up the main activity from the intent most recently started. It therefore
        // has to be called right after something has started it.
        return Robolectric.buildActivity(MainActivity.class, AppDriver.nextStarted()).setup();
    }

    /**
     * Leaves the app and starts it from the launcher again, with the link if given; returns the
     * main screen it opens.
     */
    private static ActivityController<MainActivity> launchAgain(ActivityController<MainActivity> main, Intent link) {
        // Pausing and stopping first puts the running main activity in the background, as when the
        // user leaves the app.
        main.pause().stop();
        Robolectric.buildActivity(LauncherActivity.class, link).setup();
        Activity splash = AppDriver.follow();
        AppDriver.waitUntil(splash::isFinishing);
        return main();
    }

    /**
     * Taps the link in a text the app shows, as the app's own link handler makes it, and follows
     * the app's launcher to the module; returns the arguments that module got if it is the given one.
     */
    private static Object openLink(MainActivity main, String link, int moduleId) {
        // A bare TextView is enough to host the span, because only its text and click are used.
        TextView text = new TextView(main);
        BaseApp.getApplication().getAssembly().getInstance(DeepLinkHandler.class)
                .handle(text, Html.fromHtml("<a href=\"" + link + "\">link</a>"), null);
        ((Spanned) text.getText()).getSpans(0, 4, ClickableSpan.class)[0].onClick(text);
        AppDriver.follow();
        AppDriver.waitUntil(() -> true);
        // Returns null whenever another module is current. Callers use this both to check the id
        // and to read the arguments.
        return main.getCurrentModule().getId() == moduleId ? main.getCurrentModule().getArguments() : null;
    }

    private static String drawerTitle(Activity main, int row) {
        return ((TextView) AppDriver.drawerRow(main, row).itemView.findViewById(R.id.drawer_title)).getText().toString();
    }

    private static AlertDialog dialogSaying(int message) {
        // The wait holds only while the latest dialog is showing and its message equals the given
        // string resource.
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()
                .toString().equals(BaseApp.getApplication().getString(message)));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
