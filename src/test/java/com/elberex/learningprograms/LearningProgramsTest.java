/*
 * Drives the real app under Robolectric through AppDriver: each test signs in, opens Learning
 * programs from the drawer, clicks rows by their full on-screen text and waits until expected
 * texts appear, then checks what the stub server (the inherited server field) recorded and what
 * LearningProgramsCompoundProvider still holds. openSalesBasics, takeTest, goOffline and
 * waitForTexts are the shared steps, and takeTest returns only once the details screen is current
 * again, so rows can be checked right after. Connectivity is faked through the shadow
 * ConnectivityManager: goOffline returns the previous network so a test can restore it before
 * expecting attempts to reach the server.
 */
package com.elberex.learningprograms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.elberex.AppDriver;
import com.elberex.AppTest;
import com.elberex.R;
import com.elberex.core.app.BaseApp;
import com.elberex.core.screens.pdf.PdfScreen;
import com.elberex.core.services.RestartImportantDataStorage;
import com.elberex.learningprograms.data.db.providers.LearningProgramsCompoundProvider;
import com.elberex.learningprograms.screens.details.LearningProgramDetailsScreen;
import com.elberex.learningprograms.screens.interactions.video.ProgramMaterialInteractionVideoScreen;
import com.elberex.profile.ProfileAndroidRouter;
import com.elberex.screens.ScreenModule;
import com.elberex.view.MainActivity;
import com.elberex.stubserver.AppState;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * Learning programs through the real app against the stub server: the list and a program's
 * details, a test passed, failed and taken offline, an open question, a material this version
 * cannot show, a video, a PDF, a link, an article and a SCORM course, maintenance while a program
 * loads.
 */
@RunWith(RobolectricTestRunner.class)
public class LearningProgramsTest extends AppTest {

    /**
     * Entry test row before any attempt: title, score percent, points and attempt counter joined
     * by newlines, matched as one text element; openSalesBasics waits for it and takeTest clicks
     * it.
     */
    private static final String TEST_ROW = "2.2 Entry test\n0%, 0 of 2 points, attempt 0 of 3";
    /**
     * Row of a material still locked; a failed test must leave it this way, while a passed one
     * turns it into a plain Link row.
     */
    private static final String LOCKED_ROW = "2.3 Price list\nPass the previous materials to open it";

    @Test
    public void theDrawerListsTheProgramsWithSectionsNumberingStatusesAndLocksAndTheProfileHandsOnOne() {
        MainActivity main = AppDriver.signIn("anna.boss", "Boss-2024");
        AppDriver.openDrawerRow(main, "Learning programs");
        waitForTexts(main, "Sales basics", "Onboarding");
        AppDriver.click(main, "Sales basics");
        // Sections show as "1. Welcome" and their materials as "1.1 …", with type and status on
        // extra lines of the same row text.
        waitForTexts(main, "1. Welcome", "1.1 About us\nArticle\nSUCCESS", "1.2 Product video", "2. Products", "2.1 Store tour",
                TEST_ROW, LOCKED_ROW);

        ((ProfileAndroidRouter) ((ScreenModule<?, ?>) BaseApp.getApplication().getModuleManager().getModules().get(43786))
                .getRouter()).startLearningProgramScreen(2);
        // The router call above opened program 2 directly, without going through the list, so
        // these are Onboarding's details rather than Sales basics'.
        waitForTexts(main, "Onboarding", "Certificate", "Start", "1. Hello\nArticle\nSUCCESS", "Next steps", "2. Team page\nLink\nSUCCESS");
        assertEquals(LearningProgramDetailsScreen.class, AppDriver.currentScreen(main).getClass());
    }

    @Test
    public void passingTheTestSendsTheAttemptAndOpensTheNextMaterial() {
        MainActivity main = openSalesBasics();
        // Both questions answered right gives 2 of 2 points, shown as 100% with SUCCESS.
        takeTest(main, "Elberex Pro", "Paper", "Pens");
        waitForTexts(main, "2.2 Entry test\n100%, 2 of 2 points, attempt 1 of 3\nSUCCESS", "2.3 Price list\nLink");
        // The first attempt the stub server recorded under 1 and 102; 102 is also the key the
        // offline store is queried with.
        JsonObject attempt = server.learningPrograms.attempts(1, 102).get(0);
        assertEquals("completed", attempt.get("status").getAsString());
        assertEquals(2, attempt.get("points").getAsInt());
    }

    @Test
    public void aWrongAnswerFailsTheTestAndTheFailureIsSent() {
        MainActivity main = openSalesBasics();
        // Swapping only the first answer costs one point: 1 of 2 is 50%, so the attempt fails and
        // 2.3 stays locked.
        takeTest(main, "Elberex Lite", "Paper", "Pens");
        waitForTexts(main, "2.2 Entry test\n50%, 1 of 2 points, attempt 1 of 3\nFAILURE", LOCKED_ROW);
        JsonObject attempt = server.learningPrograms.attempts(1, 102).get(0);
        assertEquals("failure", attempt.get("status").getAsString());
        // The first result's userAnswers must serialize exactly as [12].
        assertEquals("[12]", attempt.getAsJsonArray("results").get(0).getAsJsonObject().get("userAnswers").toString());
        // An attempt sent while online leaves nothing in the offline statistics.
        assertTrue(stored().getOfflineStatistics(102).isEmpty());
    }

    @Test
    public void anOpenQuestionEarnsNoPointsUntilChecked() {
        MainActivity main = AppDriver.signIn("anna.boss", "Boss-2024");
        AppDriver.openDrawerRow(main, "Learning programs");
        AppDriver.click(main, "Onboarding");
        // The open question's row shows its maximum as "0 of 1 points" before anything is scored.
        AppDriver.click(main, "5. Essay\n0 of 1 points");
        AppDriver.click(main, "Finish");
        // Sending is asynchronous, so wait until the server has any attempt under 1 and 205.
        AppDriver.waitUntil(() -> !server.learningPrograms.attempts(1, 205).isEmpty());
        assertEquals(0, server.learningPrograms.attempts(1, 205).get(0).get("points").getAsInt());
    }

    @Test
    public void offlineTheAttemptStaysStoredAndGoesWithTheNextOneOnline() {
        MainActivity main = openSalesBasics();
        // Keep the active network so it can be restored later in the test.
        NetworkInfo online = goOffline(main);
        takeTest(main, "Elberex Pro", "Paper", "Pens");
        // With no network the attempt is stored locally instead, and nothing reaches the server.
        AppDriver.waitUntil(() -> stored().getOfflineStatistics(102).size() == 1);
        assertTrue(server.learningPrograms.attempts(1, 102).isEmpty());

        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online);
        // Back online, a second attempt with only the wrong first answer gives 0 of 2 points and
        // the counter reaches 2 of 3.
        takeTest(main, "Elberex Lite");
        waitForTexts(main, "2.2 Entry test\n0%, 0 of 2 points, attempt 2 of 3\nFAILURE");
        // The stored offline attempt goes out first, then the new one, so the statuses arrive as
        // completed then failure and the local store is emptied.
        List<JsonObject> sent = server.learningPrograms.attempts(1, 102);
        assertEquals(Arrays.asList("completed", "failure"), Arrays.asList(sent.get(0).get("status").getAsString(),
                sent.get(1).get("status").getAsString()));
        assertTrue(stored().getOfflineStatistics(102).isEmpty());
    }

    @Test
    public void anUnsupportedMaterialOffersTheUpdateOnlineWhichSavesThePlaceAndRestarts() {
        // Offline the unsupported material only shows a notice; once online, the same row offers
        // the update.
        MainActivity main = openSalesBasics();
        NetworkInfo online = goOffline(main);
        AppDriver.click(main, "2.1 Store tour");
        waitForTexts(main, "This material will be available in a next version of the app");
        AppDriver.click(main, "OK");

        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online);
        AppDriver.click(main, "2.1 Store tour");
        waitForTexts(main, "Update the app", "This material is available in the new version of the app");
        AppDriver.click(main, "Update");
        // Choosing Update finishes the activity and starts an ACTION_MAIN intent.
        AppDriver.waitUntil(main::isFinishing);
        assertEquals(Intent.ACTION_MAIN, AppDriver.nextStarted().getAction());
        // The position saved before the update is the program's address on the stub server.
        assertEquals("http://127.0.0.1/1/learning-programs/1",
                BaseApp.getApplication().getAssembly().getInstance(RestartImportantDataStorage.class).getCurrentPositionBeforeUpdate());
    }

    @Test
    public void aVideoRowOpensTheVideoScreenWithTheScreenKeptOnAndTheDrawerLocked() {
        MainActivity main = openSalesBasics();
        AppDriver.click(main, "1.2 Product video");
        AppDriver.waitUntil(() -> AppDriver.currentScreen(main) instanceof ProgramMaterialInteractionVideoScreen);
        // The keep-screen-on bit must be set in the window flags while the video screen is
        // current.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The start-side drawer is locked closed during the video.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                ((DrawerLayout) main.findViewById(R.id.drawer)).getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void aPdfRowOpensThePdfScreenAndALinkArticleOrScormRowItsViewIntent() {
        MainActivity main = AppDriver.signIn("anna.boss", "Boss-2024");
        AppDriver.openDrawerRow(main, "Learning programs");
        AppDriver.click(main, "Onboarding");
        AppDriver.click(main, "3. Staff rules\nDocument");
        // Wait for both the PdfScreen and exactly one rendered page view, since pages appear after
        // the screen does.
        AppDriver.waitUntil(() -> AppDriver.currentScreen(main) instanceof PdfScreen
                && ((ViewGroup) main.findViewById(com.elberex.core.R.id.pdf_pages)).getChildCount() == 1);
        assertEquals(View.VISIBLE, main.findViewById(com.elberex.core.R.id.pdf_share).getVisibility());

        // Back returns to the Onboarding details so the other rows can be clicked.
        main.onBackPressed();
        // A link row starts an ACTION_VIEW intent carrying its URL rather than opening a screen.
        AppDriver.click(main, "2. Team page\nLink\nSUCCESS");
        Intent link = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://elberex.test/team", link.getDataString());
        AppDriver.click(main, "1. Hello\nArticle\nSUCCESS");
        // The article row and the course row both hand the same document URL on port 18080 to a
        // view intent.
        assertEquals("http://127.0.0.1:18080/v1/files/document.pdf", AppDriver.nextStarted().getDataString());
        AppDriver.click(main, "4. Safety course\nCourse");
        assertEquals("http://127.0.0.1:18080/v1/files/document.pdf", AppDriver.nextStarted().getDataString());
    }

    @Test
    public void maintenanceWhileAProgramLoadsShowsTheMaintenanceDialog() {
        MainActivity main = AppDriver.signIn("anna.boss", "Boss-2024");
        AppDriver.openDrawerRow(main, "Learning programs");
        waitForTexts(main, "Onboarding");
        // Maintenance is switched on only after the list has loaded, so it is the program's own
        // load that meets it.
        server.appState.set(AppState.MAINTENANCE);
        AppDriver.click(main, "Onboarding");
        // The null check is needed because no dialog may exist yet; the message must equal the
        // maintenance string resource.
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && main.getString(R.string.event_maintenance_text)
                .contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()));
    }

    private static MainActivity openSalesBasics() {
        MainActivity main = AppDriver.signIn("anna.boss", "Boss-2024");
        AppDriver.openDrawerRow(main, "Learning programs");
        AppDriver.click(main, "Sales basics");
        // Waiting for the entry test row means the program's rows have rendered before the caller
        // clicks any.
        waitForTexts(main, TEST_ROW);
        return main;
    }

    /**
     * Opens the entry test, chooses the options and finishes it, back on the program.
     */
    private static void takeTest(MainActivity main, String... options) {
        AppDriver.click(main, TEST_ROW);
        for (String option : options) {
            AppDriver.click(main, option);
        }
        AppDriver.click(main, "Finish");
        // Returning only once the details screen is current again lets callers check the updated
        // rows straight away.
        AppDriver.waitUntil(() -> AppDriver.currentScreen(main) instanceof LearningProgramDetailsScreen);
    }

    private static NetworkInfo goOffline(Activity activity) {
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the shadow ConnectivityManager report no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        return online;
    }

    private static LearningProgramsCompoundProvider stored() {
        // The same provider instance the app uses, taken from its assembly, so the test sees the
        // app's stored data.
        return BaseApp.getApplication().getAssembly().getInstance(LearningProgramsCompoundProvider.class);
    }

    private static void waitForTexts(Activity activity, String... texts) {
        try {
            // containsAll ignores order and any other texts on screen, so each expected text only
            // has to be present.
            AppDriver.waitUntil(() -> AppDriver.texts(activity).containsAll(Arrays.asList(texts)));
        } catch (AssertionError e) {
            // On timeout, rethrow with every text currently shown and keep the original error as
            // the cause.
            throw new AssertionError("shown: " + AppDriver.texts(activity), e);
        }
    }
}
