/*
 * Signs in with seeded accounts through AppDriver and opens the tasks module, from the drawer or
 * by replacing it through the module manager with TasksModuleArguments. Screens load
 * asynchronously, so every check on loaded data waits with AppDriver.waitUntil. The helpers at the
 * end reach into the screen tree: mainScreen unwraps TasksWrapperScreen, tasksList takes the first
 * page's list, and row binds a single row through the adapter. inputs and send fill the task form,
 * drawerCount reads the drawer's Tasks badge, and shows searches the whole window for a text. Two
 * tests run with tablet qualifiers, where a page is a DualPaneScreen.
 */
package com.elberex.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elberex.AppDriver;
import com.elberex.AppTest;
import com.elberex.ElberexApp;
import com.elberex.core.screens.barcode.BarCodeCamera;
import com.elberex.core.screens.barcode.BarCodeScannerScreen;
import com.elberex.core.services.time.ElberexTimeHandler;
import com.elberex.screens.android.screen.dualpane.DualPaneScreen;
import com.elberex.tasks.screens.answers_detalization.AnswersDetalizationScreen;
import com.elberex.tasks.screens.details.TasksDetailsScreen;
import com.elberex.tasks.screens.details_info.TasksDetailsInfoScreen;
import com.elberex.tasks.screens.main.TaskCompleteScreen;
import com.elberex.tasks.screens.main.TasksMainScreen;
import com.elberex.tasks.screens.stub.TasksWrapperScreen;
import com.elberex.tasks.screens.tasks.TasksScreen;
import com.elberex.view.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

import java.util.List;

/**
 * The tasks module from the drawer against the stub server: the list, a task's details and
 * completion, the answers, links and counts, and the tablet's two panes.
 */
@RunWith(RobolectricTestRunner.class)
public class TasksTest extends AppTest {

    @Test
    public void listShowsNothingOfflineThenPagesFromTheMenusRefresh() {
        MainActivity main = AppDriver.signIn("anna.boss", "Boss-2024");
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored after the offline load.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the module is opened while offline, and its list stays empty.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppDriver.openDrawerRow(main, "Tasks");
        AppDriver.waitUntil(() -> shows(main, "No internet connection. Please try again."));
        RecyclerView list = tasksList(main);
        assertEquals(0, list.getAdapter().getItemCount());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The options menu is built on a RoboMenu to reach the refresh item the activity adds to
        // it.
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        MenuItem refresh = menu.findItem(R.id.tasks_refresh);
        assertNotNull(refresh);
        // onOptionsItemSelected returns true only when the item was handled.
        assertTrue(main.onOptionsItemSelected(refresh));
        // The first page holds 20 tasks.
        AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == 20);
        View first = row(list, 0);
        assertEquals("Shelf check", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("Check the front shelf of your store. See the guide.", ((TextView) first.findViewById(R.id.text)).getText().toString().trim());
        assertEquals(View.VISIBLE, first.findViewById(R.id.status).getVisibility());
        View visit = row(list, 2);
        assertEquals("Store visit 3", ((TextView) visit.findViewById(R.id.title)).getText().toString());
        assertEquals("", ((TextView) visit.findViewById(R.id.text)).getText().toString());
        // A task without text gets an empty text view and a hidden status.
        assertEquals(View.GONE, visit.findViewById(R.id.status).getVisibility());

        // Binding the last row of the page asks for more, and the count grows from 20 to 22.
        row(list, 19);
        AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == 22);
    }

    @Test
    public void detailsMarkRejectedValuesThenCompleteUntilTheDayLimit() {
        MainActivity main = AppDriver.signIn("anna.boss", "Boss-2024");
        AppDriver.openDrawerRow(main, "Tasks");
        RecyclerView list = tasksList(main);
        AppDriver.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        row(list, 0).performClick();
        AppDriver.waitUntil(() -> AppDriver.texts(main).contains("Shelf check"));
        assertTrue(AppDriver.currentScreen(main) instanceof TasksDetailsScreen);
        // Once a task's details are open, the drawer's Tasks badge is expected to read 2.
        AppDriver.waitUntil(() -> drawerCount(main).equals("2"));

        AppDriver.click(main, "Description");
        assertTrue(AppDriver.currentScreen(main) instanceof TasksDetailsInfoScreen);
        TextView description = AppDriver.currentScreen(main).getView().getRoot().findViewById(R.id.description);
        assertEquals("Check the front shelf of your store. See the guide.", description.getText().toString().trim());
        Spanned text = (Spanned) description.getText();
        // Clicking the description's first link leads back to the details screen.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(description);
        AppDriver.waitUntil(() -> AppDriver.currentScreen(main) instanceof TasksDetailsScreen);

        List<EditText> inputs = inputs(main);
        assertEquals("Your email", inputs.get(0).getHint().toString());
        assertEquals("Shelf number", inputs.get(1).getHint().toString());
        // The first value has no "@", so only the email field gets an error and the screen stays
        // on the details.
        send(main, "anna.boss at shop", "A1");
        AppDriver.waitUntil(() -> inputs.get(0).getError() != null);
        assertNull(inputs.get(1).getError());
        assertTrue(AppDriver.currentScreen(main) instanceof TasksDetailsScreen);

        send(main, "anna.boss@elberex.test", "A1");
        AppDriver.waitUntil(() -> AppDriver.currentScreen(main) instanceof TaskCompleteScreen);
        assertTrue(AppDriver.texts(main).contains("Thank you, the shelf is checked."));
        // Retry reopens the form for a second answer, which reaches the day limit; after that,
        // Retry is gone.
        AppDriver.click(main, "Retry");
        waitForForm(main);
        send(main, "anna.boss@elberex.test", "A2");
        AppDriver.waitUntil(() -> AppDriver.currentScreen(main) instanceof TaskCompleteScreen);
        List<String> texts = AppDriver.texts(main);
        assertTrue(texts.toString(), texts.contains("Task limit for the day reached") && texts.contains("Come back tomorrow"));
        assertFalse(texts.contains("Retry"));

        AppDriver.click(main, "All tasks");
        RecyclerView reloaded = tasksList(main);
        AppDriver.waitUntil(() -> reloaded.getAdapter().getItemCount() > 0);
        View first = row(reloaded, 0);
        // After the limit, the list row carries the limit message in place of the task's text.
        assertEquals("Task limit for the day reached", ((TextView) first.findViewById(R.id.text)).getText().toString());
        first.performClick();
        waitForForm(main);
        send(main, "anna.boss@elberex.test", "A3");
        // A third answer is refused with the task's own limit, and the details screen stays open.
        AppDriver.waitUntil(() -> shows(main, "The task's answer limit is reached"));
        assertTrue(AppDriver.currentScreen(main) instanceof TasksDetailsScreen);
    }

    @Test
    public void aScannedCodeFillsItsFieldAndIsSent() {
        MainActivity main = AppDriver.signIn("anna.boss", "Boss-2024");
        AppDriver.openDrawerRow(main, "Tasks");
        RecyclerView list = tasksList(main);
        AppDriver.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // Row 2 is "Store visit 3", whose second field takes a scanned code.
        row(list, 2).performClick();
        waitForForm(main);
        AppDriver.click(main, "Scan");
        assertTrue(AppDriver.currentScreen(main) instanceof BarCodeScannerScreen);
        // The open scanner hands the code to its reader, which fills the field and returns to the
        // details.
        BarCodeCamera.show("4600000000017");
        assertTrue(AppDriver.currentScreen(main) instanceof TasksDetailsScreen);
        assertEquals("4600000000017", inputs(main).get(1).getText().toString());
        // No values, so the fields keep what they hold and only send is pressed.
        send(main);
        AppDriver.waitUntil(() -> AppDriver.currentScreen(main) instanceof TaskCompleteScreen);
        AppDriver.click(main, "All tasks");
        TabLayout tabs = main.findViewById(com.elberex.core.R.id.pager_tabs);
        // Tab 1 is the answers page, where the sent code shows in the answer's details.
        tabs.getTabAt(1).select();
        AppDriver.click(main, "Store visit 3: completed");
        assertTrue(AppDriver.texts(main).toString().contains("Product code: 4600000000017"));
    }

    @Test
    public void answersOpenAnAnswerClearItsChangedStatusAndDoItsTaskAgain() {
        MainActivity main = AppDriver.signIn("anna.boss", "Boss-2024");
        AppDriver.openDrawerRow(main, "Tasks");
        TabLayout tabs = main.findViewById(com.elberex.core.R.id.pager_tabs);
        // The "(1)" on the answers tab counts answers whose status changed.
        AppDriver.waitUntil(() -> "Answers (1)".equals(String.valueOf(tabs.getTabAt(1).getText())));
        tabs.getTabAt(1).select();
        AppDriver.click(main, "Customer survey: completed (New)");
        assertTrue(AppDriver.currentScreen(main) instanceof AnswersDetalizationScreen);
        assertTrue(AppDriver.texts(main).contains(surveyAnswer()));
        AppDriver.waitUntil(() -> drawerCount(main).equals("2"));
        // Opening that answer clears the count, so the tab reads plain "Answers".
        AppDriver.waitUntil(() -> "Answers".equals(String.valueOf(tabs.getTabAt(1).getText())));
        // The answer offers its task again, opening its details.
        AppDriver.click(main, "Do the task again");
        assertTrue(AppDriver.currentScreen(main) instanceof TasksDetailsScreen);
        AppDriver.waitUntil(() -> AppDriver.texts(main).contains("Customer survey"));
    }

    @Test
    public void anotherUsersAnswerShowsTheServersError() {
        MainActivity main = AppDriver.signIn("ivan.staff", "Staff-2024");
        ElberexApp app = (ElberexApp) RuntimeEnvironment.getApplication();
        // ivan.staff opens answer 1 through module arguments, and the screen shows the error the
        // server returns for it.
        app.getModuleManager().replaceModule(TasksModule.MODULE_ID, new TasksModuleArguments("answers", 1, false));
        assertTrue(AppDriver.currentScreen(main) instanceof AnswersDetalizationScreen);
        assertTrue(AppDriver.texts(main).contains("No such answer"));
    }

    @Test
    public void linksOpenTheAnswersTabAndTheTask() {
        MainActivity main = AppDriver.signIn("anna.boss", "Boss-2024");
        ElberexApp app = (ElberexApp) RuntimeEnvironment.getApplication();
        app.getModuleManager().replaceModule(TasksModule.MODULE_ID, new TasksModuleArguments("history", null, false));
        // The "history" link selects page 1, the answers.
        assertEquals(1, mainScreen(main).getCurrentPosition());
        assertTrue(AppDriver.texts(main).contains("Customer survey: completed (New)"));

        // "tasks" with 2 opens a task's details straight from the link.
        app.getModuleManager().replaceModule(TasksModule.MODULE_ID, new TasksModuleArguments("tasks", 2, false));
        assertTrue(AppDriver.currentScreen(main) instanceof TasksDetailsScreen);
        AppDriver.waitUntil(() -> AppDriver.texts(main).contains("Customer survey"));
    }

    @Test
    public void historyLinkWithoutHistoryKeepsTheList() {
        // With history turned off, the module has only the tasks page.
        server.setModuleSetting("tasks", "is_history_available", 0);
        MainActivity main = AppDriver.signIn("anna.boss", "Boss-2024");
        AppDriver.openDrawerRow(main, "Tasks");
        assertEquals(1, mainScreen(main).getScreens().size());
        ElberexApp app = (ElberexApp) RuntimeEnvironment.getApplication();
        app.getModuleManager().replaceModule(TasksModule.MODULE_ID, new TasksModuleArguments("history", null, false));
        // A history link then leaves the single tasks page selected at position 0.
        assertTrue(mainScreen(main).getScreens().get(0) instanceof TasksScreen);
        assertEquals(0, mainScreen(main).getCurrentPosition());
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void tabletShowsTheChosenTaskBesideTheList() {
        MainActivity main = AppDriver.signIn("anna.boss", "Boss-2024");
        AppDriver.openDrawerRow(main, "Tasks");
        // On a tablet, page 0 is a pane pair: the list on the left and a task's details on the
        // right.
        DualPaneScreen panes = (DualPaneScreen) mainScreen(main).getScreens().get(0);
        // The first task's details appear without a click.
        AppDriver.waitUntil(() -> "Shelf check".equals(detailsName(panes)));
        RecyclerView list = ((TasksScreen) panes.getLeft()).getView().getList();
        row(list, 1).performClick();
        AppDriver.waitUntil(() -> "Customer survey".equals(detailsName(panes)));

        // One-element array, since the anonymous observer can only capture effectively final
        // locals yet must set the flag.
        boolean[] reloaded = {false};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloaded[0] = true;
            }
        });
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.findItem(R.id.tasks_refresh));
        AppDriver.waitUntil(() -> reloaded[0]);
        // A refresh reloads the list but keeps the chosen task on the right and the list shown.
        assertEquals("Customer survey", detailsName(panes));
        assertTrue(((View) ((TasksScreen) panes.getLeft()).getView().getRoot()).isShown());
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void tabletTabsReadAsThePhonesAndAnAnswerShowsBesideTheAnswers() {
        MainActivity main = AppDriver.signIn("anna.boss", "Boss-2024");
        AppDriver.openDrawerRow(main, "Tasks");
        TabLayout tabs = main.findViewById(com.elberex.core.R.id.pager_tabs);
        AppDriver.waitUntil(() -> "Answers (1)".equals(String.valueOf(tabs.getTabAt(1).getText())));
        // The tablet's tabs carry the same counts as the phone's.
        assertEquals("Available (2)", String.valueOf(tabs.getTabAt(0).getText()));
        assertFalse(AppDriver.texts(main).contains("Tasks tablet"));
        tabs.getTabAt(1).select();
        AppDriver.click(main, "Customer survey: completed (New)");
        // The answers page is a pane pair too, and the opened answer goes to its right side.
        DualPaneScreen panes = (DualPaneScreen) mainScreen(main).getScreens().get(1);
        assertTrue(panes.getRight() instanceof AnswersDetalizationScreen);
        assertTrue(AppDriver.texts(main).contains(surveyAnswer()));
    }

    /**
     * The seeded answer's details as its screen shows them.
     */
    private static String surveyAnswer() {
        // Built the way the screen formats its sent time, so it matches any locale the test runs
        // under. Purchase sum and visit date have no value, so nothing follows their labels.
        return "Customer survey\nStatus: completed\nSent: "
                + new ElberexTimeHandler().getDateWithInTime(RuntimeEnvironment.getApplication(), 1735000000L)
                + "\nComment from the reviewer: Well done\nYour answer\nCustomer phone: +10000000009\nPurchase sum: \nVisit date: ";
    }

    private static String detailsName(DualPaneScreen panes) {
        View root = panes.getRight().getView().getRoot();
        // Null while the right pane has no root yet, so a wait on it keeps polling.
        return root == null ? null : ((TextView) root.findViewById(R.id.task_name)).getText().toString();
    }

    private static TasksMainScreen mainScreen(Activity main) {
        // Throws ClassCastException unless the current screen is the tasks wrapper.
        return (TasksMainScreen) ((TasksWrapperScreen) AppDriver.currentScreen(main)).getScreen();
    }

    private static RecyclerView tasksList(Activity main) {
        // On a phone, page 0 is the TasksScreen itself; tablet tests reach the list through the
        // pane's left side.
        return ((TasksScreen) mainScreen(main).getScreens().get(0)).getView().getList();
    }

    /**
     * The list's row at the position, bound as the list binds it when it scrolls there.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder outside the list; binding it still runs the adapter's bind code, just as
        // scrolling to the position would.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return row.itemView;
    }

    private static void waitForForm(Activity main) {
        // Fields arrive after the details load, so the wait needs the screen and at least one
        // input.
        AppDriver.waitUntil(() -> AppDriver.currentScreen(main) instanceof TasksDetailsScreen && !inputs(main).isEmpty());
    }

    private static List<EditText> inputs(Activity main) {
        ViewGroup fields = AppDriver.currentScreen(main).getView().getRoot().findViewById(R.id.fields);
        List<EditText> inputs = new java.util.ArrayList<>();
        for (int i = 0; i < fields.getChildCount(); i++) {
            View field = fields.getChildAt(i);
            // A field is either the EditText itself or a group whose first child is one; anything
            // else fails the cast.
            inputs.add((EditText) (field instanceof EditText ? field : ((ViewGroup) field).getChildAt(0)));
        }
        return inputs;
    }

    private static void send(Activity main, String... values) {
        List<EditText> inputs = inputs(main);
        // Sets only as many fields as values are given, in order, and leaves the rest untouched.
        for (int i = 0; i < values.length; i++) {
            inputs.get(i).setText(values[i]);
        }
        AppDriver.currentScreen(main).getView().getRoot().findViewById(R.id.send_btn).performClick();
    }

    private static String drawerCount(Activity main) {
        RecyclerView menu = main.findViewById(com.elberex.R.id.menu);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            View row = AppDriver.drawerRow(main, i).itemView;
            if ("Tasks".contentEquals(((TextView) row.findViewById(com.elberex.R.id.drawer_title)).getText())) {
                TextView count = row.findViewById(com.elberex.R.id.drawer_count);
                // Returns an empty string when the badge is hidden, and null when no drawer row
                // reads "Tasks".
                return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
            }
        }
        return null;
    }

    /**
     * Whether a text view on the activity's window holds the text (a message that is still
     * sliding in counts).
     */
    private static boolean shows(Activity activity, String text) {
        // Starts at the decor view, so views outside the screen's own root count too.
        return find(activity.getWindow().getDecorView(), text);
    }

    private static boolean find(View view, String text) {
        // contentEquals compares characters, so styled or spanned text matches its plain string.
        // The search goes depth first and stops at the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
