/*
 * Runs one case per login, each signed in with the same password. Each case opens Tasks from the
 * drawer and expects the gate's title and text. Of the three possible buttons, only the expected
 * one may show, or none when it is null. When a button is expected, the case clicks it and checks
 * where it leads.
 */
package com.elberex.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elberex.AppDriver;
import com.elberex.AppTest;
import com.elberex.core.screens.support_chooser.SupportChooserScreen;
import com.elberex.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The tasks module's personal-data gate: a user whose personal data is not confirmed gets the
 * stub of its state instead of the tasks, with the way on that the state has.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class TasksGateTest extends AppTest {

    /**
     * "{0}" names each run by its login; each row is login, title, text, then the expected button
     * or null.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> states() {
        return Arrays.asList(new Object[][]{
                {"pd.none", "This section is unavailable", "There is nothing here yet.", null},
                {"pd.reject", "Fill in the form again", "Tasks open once your form has been reviewed.", "Fill in again"},
                {"pd.filling", "Fill in the form", "Tasks open once your form has been reviewed.", "Fill in"},
                {"pd.blocked", "Form blocked", "Your form was blocked: Passport scan is unreadable", "Support"},
                {"pd.blocked.silent", "Form blocked", "Your form was blocked: no reason given", "Support"},
                {"pd.check", "Form under review", "Tasks open once your form has been reviewed.", null}});
    }

    private final String login;
    private final String title;
    private final String text;
    private final String button;

    public TasksGateTest(String login, String title, String text, String button) {
        this.login = login;
        this.title = title;
        this.text = text;
        this.button = button;
    }

    @Test
    public void stubShowsTheStateAndItsWayOn() {
        MainActivity main = AppDriver.signIn(login, "Gate-2024");
        AppDriver.openDrawerRow(main, "Tasks");
        List<String> texts = AppDriver.texts(main);
        // The message is the whole list of texts, so a failure shows what was on screen.
        assertTrue(texts.toString(), texts.contains(title) && texts.contains(text));
        for (String way : new String[]{"Fill in again", "Fill in", "Support"}) {
            // List.contains matches whole strings, so "Fill in" is not found inside "Fill in
            // again". For "pd.filling" only "Fill in" must be present. For "pd.none" all three
            // must be absent.
            assertEquals(way, way.equals(button), texts.contains(way));
        }
        if (button != null) {
            AppDriver.click(main, button);
            // Support must open the support chooser; either fill button must switch the current
            // module to id 43786.
            assertTrue(button.equals("Support") ? AppDriver.currentScreen(main) instanceof SupportChooserScreen
                    : main.getCurrentModule().getId() == 43786);
        }
    }
}
