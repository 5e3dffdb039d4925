/*
 * Checks the attestation lists against the stub server. Each test signs in and opens a list from
 * the Evaluations row, or reaches the interviews through the profile module's router. It then
 * flattens the list's children into strings and compares them. The last test stops the server and
 * checks that reopening the list shows the network error and keeps the rows it had.
 */
package com.elberex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberex.attestation.screens.interviews.list.InterviewListScreen;
import com.elberex.profile.ProfileAndroidRouter;
import com.elberex.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The attestation lists (tests, interviews, competencies) against the stub server: each row as
 * "title | description | marks | icon", a locked one with "| locked".
 */
@RunWith(RobolectricTestRunner.class)
public class AttestationTest extends AppTest {

    /**
     * Section titles are plain text views, so they appear bare. A row without marks ends its
     * description part with " |" and then " | icon", as in "On checking | |
     * ic_status_on_checking".
     */
    private static final List<String> TESTS = Arrays.asList(
            "Basics",
            "Product range | 1 of 3 attempts, 16 of 20 points | Passed | ic_material_test_bg_light",
            "Sales rules | 2 of 2 attempts | Failed | ic_material_test_bg_light",
            "Letter to a customer | On checking | | ic_status_on_checking",
            "Advanced",
            "Negotiation | Pass the previous level to open it | New | ic_material_test_bg_light | locked");

    @Test
    public void testsFromTheDrawerShowEachLevelWithResultsCheckingAndTheLockedLevel() {
        assertEquals(TESTS, rows(openFromEvaluations("Tests")));
    }

    @Test
    public void interviewsOpenThroughTheProfilesModuleArguments() {
        MainActivity main = AppDriver.signIn("anna.boss", "Boss-2024");
        // Row 0 is the user header; the cast below only holds if the current module then has a
        // ProfileAndroidRouter.
        AppDriver.drawerRow(main, 0).itemView.performClick();
        ((ProfileAndroidRouter) main.getCurrentModule().getRouter()).startSurveyScreen(22);
        // The rows arrive after a sync, so the test waits for a non-empty list on the interview
        // screen as well as for the screen itself.
        AppDriver.waitUntil(() -> AppDriver.currentScreen(main) instanceof InterviewListScreen && !rows(main).isEmpty());
        assertEquals(Arrays.asList(
                "First week",
                "Onboarding | 3 questions | Passed | ic_material_survey_bg_light",
                "Team climate | 1 question | New | ic_material_survey_bg_light"), rows(main));
    }

    @Test
    public void competenciesFromTheDrawerAreGroupedNewFirstThenPassed() {
        // Section titles carry the counts, with the new group before the passed one.
        assertEquals(Arrays.asList(
                "1 new test",
                "Leadership | 0 of 1 attempts | New | ic_material_test_bg_light",
                "1 test passed",
                "Communication | 75%, 1 of 2 attempts | Passed | ic_material_test_bg_light"),
                rows(openFromEvaluations("Competencies")));
    }

    @Test
    public void unreachableServerAfterTheFirstSyncShowsTheErrorAndKeepsTheStoredRows() {
        Activity main = openFromEvaluations("Tests");
        // The first sync has already filled the list, so from here on only stored rows can be
        // shown.
        server.stop();
        // Going back and tapping "Tests" again opens the list anew while the server is down.
        main.onBackPressed();
        AppDriver.click(main, "Tests");
        AppDriver.waitUntil(() -> AppDriver.texts(main).contains(main.getString(R.string.common_internet_connect_error_alert_text)));
        // The stored rows still match the earlier synced ones exactly.
        assertEquals(TESTS, rows(main));
    }

    /**
     * Signs in, opens the evaluations row of the drawer, taps the list's button and waits for its
     * synced rows.
     */
    private static Activity openFromEvaluations(String list) {
        MainActivity main = AppDriver.signIn("anna.boss", "Boss-2024");
        AppDriver.openDrawerRow(main, "Evaluations");
        AppDriver.click(main, list);
        // Rows appear only after the sync; until then rows() returns an empty list.
        AppDriver.waitUntil(() -> !rows(main).isEmpty());
        return main;
    }

    /**
     * The sections and rows of the list on the current screen.
     */
    private static List<String> rows(Activity main) {
        List<String> rows = new ArrayList<>();
        // The list is null on a screen without one, which makes rows() empty and keeps the callers
        // waiting.
        ViewGroup list = AppDriver.currentScreen(main).getView().getRoot().findViewById(R.id.attestation_list);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof TextView) {
                rows.add(((TextView) row).getText().toString());
                continue;
            }
            // Any child other than a bare text view is read as a full row with title, description
            // and marks views.
            StringBuilder text = new StringBuilder()
                    .append(((TextView) row.findViewById(R.id.attestation_title)).getText()).append(" | ")
                    .append(((TextView) row.findViewById(R.id.attestation_description)).getText()).append(" |");
            ViewGroup marks = row.findViewById(R.id.attestation_marks);
            for (int j = 0; j < marks.getChildCount(); j++) {
                text.append(' ').append(((TextView) marks.getChildAt(j)).getText());
            }
            // Robolectric's shadow keeps the resource id the drawable was created from, so the
            // icon can be named by its resource entry.
            int icon = shadowOf(((ImageView) row.findViewById(R.id.attestation_icon)).getDrawable()).getCreatedFromResId();
            text.append(" | ").append(main.getResources().getResourceEntryName(icon));
            // A row drawn with alpha below 1 counts as locked.
            rows.add(row.getAlpha() < 1 ? text + " | locked" : text.toString());
        }
        return rows;
    }
}
