/*
 * Drives the events module in a signed-in app against the stub server. Before each test the user
 * signs in, opens Events from the drawer and waits for the home pager to hold two pages. Tests act
 * on the screens through AppDriver and check the server's own state with asUser, which signs in
 * over HTTP with OkHttp and makes one call. Calendars is a content provider on an in-memory SQLite
 * database, registered under the CalendarContract authority by the calendar test, and it counts
 * the queries made of it.
 */
package com.elberex.events;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.elberex.AppDriver;
import com.elberex.AppTest;
import com.elberex.ElberexApp;
import com.elberex.core.app.BaseApp;
import com.elberex.core.screens.PagerAndroidScreen;
import com.elberex.events.screens.details.EventDetailsScreen;
import com.elberex.events.screens.pdf.PdfAndroidScreen;
import com.elberex.events.services.EventsProvider;
import com.elberex.modules.ModuleManager;
import com.elberex.view.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The events module from the drawer against the stub server: its pages, links, details, sign-up,
 * calendar, PDF and video conference.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class EventsTest extends AppTest {

    /**
     * Set anew before each test by openEvents, and used by the instance helpers.
     */
    private MainActivity main;

    @Before
    public void openEvents() throws Exception {
        main = AppDriver.signIn("anna.boss", "Boss-2024");
        AppDriver.openDrawerRow(main, "Events");
        // The home is built again with a plans page once it has fetched the plans.
        AppDriver.waitUntil(() -> ((PagerAndroidScreen<?, ?, ?, ?, ?>) AppDriver.currentScreen(main)).getScreens().size() == 2);
    }

    @Test
    public void pagesListTheirEventsNarrowedByTheFilterAndOpenThemOnlineOrFromTheStore() {
        // The events tab's title with its count must show before its list is read.
        waitForText("Events (1)");
        assertTrue(AppDriver.texts(main).contains("Product launch"));
        assertFalse(AppDriver.texts(main).contains("Mentoring plan"));
        // The filter opens as the latest dialog. Two options are chosen in it and applied with its
        // positive button.
        AppDriver.click(main, main.getString(R.string.events_filter_filter_events_text));
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.visiting_necessary).performClick();
        filter.findViewById(R.id.participation_offline).performClick();
        ((AlertDialog) filter).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Under the filter Product launch leaves the list while Sales workshop stays.
        AppDriver.waitUntil(() -> !AppDriver.texts(main).contains("Product launch"));
        assertTrue(AppDriver.texts(main).contains("Sales workshop"));
        // Left before it has loaded, an event stays new.
        AppDriver.click(main, "Sales workshop");
        main.onBackPressed();
        // finishWork lets the opening's pending work run out after back, so the server's counts
        // below are read after it.
        AppDriver.finishWork();

        // Opening a new event clears its flag on the server, its tab's count, the user's count
        // of new events and the drawer's.
        assertTrue(newEvents(2));
        AppDriver.waitUntil(() -> "2".equals(AppDriver.drawerCount(main, "Events")));
        selectTab(1);
        AppDriver.click(main, "Mentoring plan");
        waitForText("Meet your mentor when it suits you both.");
        // Polled because the flag on the server clears after the details load. answer throws no
        // checked exception, so it can run inside the wait.
        AppDriver.waitUntil(() -> event("anna.boss", "Boss-2024", 103).get("is_new").getAsInt() == 0);
        // One new event is left on the server, and the drawer count follows.
        assertTrue(newEvents(1));
        AppDriver.waitUntil(() -> "1".equals(AppDriver.drawerCount(main, "Events")));
        main.onBackPressed();
        // Back on the pager, whose plans tab title shows.
        waitForText("Plans");

        // The server out of reach, the details say so; offline, the pages and the details come
        // from the store.
        server.stop();
        // With the server stopped but a network still reported, the app tries the call and fails,
        // which shows the connection toast.
        selectTab(0);
        AppDriver.click(main, "Sales workshop");
        AppDriver.waitUntil(() -> main.getString(R.string.common_internet_connect_error_alert_text).equals(ShadowToast.getTextOfLatestToast()));
        main.onBackPressed();
        // With no active network the app reads as offline and takes the event from its store, so
        // the details load while the server is down.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppDriver.click(main, "Sales workshop");
        waitForText("Closing a deal in five steps.");
    }

    @Test
    public void linkArgumentsSelectTheTabOrOpenTheEventWhoseRegistrationHasClosed() {
        // As the app opens a link: a new module instance, forwarded with its arguments; nothing
        // is stored yet, so the plans page comes only when the home has fetched them.
        ElberexApp app = (ElberexApp) BaseApp.getApplication();
        // The stored events and plans are dropped, so the plans page can appear only after the
        // home fetches them.
        EventsProvider stored = app.getAssembly().getInstance(EventsProvider.class);
        stored.dropEvents(null);
        stored.dropPlans(null);
        ModuleManager modules = app.getModuleManager();
        // The link's instance gets its own key, 100000 above the module's id, so it sits beside
        // the open module instead of replacing its entry in the map.
        int linkId = 100000 + EventsModule.MODULE_ID;
        modules.getModules().put(linkId, app.instantiateModule(EventsModule.MODULE_ID));
        // Forwarding hands the plans argument on, and the extra entry is removed once it has.
        modules.forwardModule(linkId, new EventsModuleArguments("plans", null));
        modules.getModules().remove(linkId);
        AppDriver.waitUntil(() -> AppDriver.texts(main).contains("Mentoring plan"));
        // Position 1 is the plans page selected by the argument, and the events page's Sales
        // workshop is not shown.
        assertEquals(1, ((PagerAndroidScreen<?, ?, ?, ?, ?>) AppDriver.currentScreen(main)).getCurrentPosition());
        assertFalse(AppDriver.texts(main).contains("Sales workshop"));

        // replaceModule with the scheduled tab and event 102 opens that event's details. Its
        // registration has closed, so the error text shows and the participate button does not.
        modules.replaceModule(EventsModule.MODULE_ID, new EventsModuleArguments("scheduled", 102));
        waitForText(main.getString(R.string.events_registration_closed_error_text));
        assertTrue(AppDriver.currentScreen(main) instanceof EventDetailsScreen);
        assertTrue(AppDriver.texts(main).contains("Product launch"));
        assertFalse(AppDriver.texts(main).contains(main.getString(R.string.events_participate_button_text)));
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void tabletShowsTheChosenEventBesideTheListAndALinksEventThere() {
        // The tabs read as the phone's, with no heading of the pane pair.
        waitForText("Events (1)");
        waitForText("Plans (1)");
        assertFalse(AppDriver.texts(main).contains("Events tablet"));
        AppDriver.click(main, "Sales workshop");
        // The title appears twice: once in the list and once in the details pane beside it.
        AppDriver.waitUntil(() -> Collections.frequency(AppDriver.texts(main), "Sales workshop") == 2);
        assertTrue(AppDriver.texts(main).contains("Product launch"));
        RoboMenu menu = new RoboMenu(main);
        // The options menu built now has no add-to-calendar item on the tablet.
        main.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.action_add_to_calendar));
        // The pane shows no place or meeting of an earlier event: none for one without, and no
        // other meeting for one whose meeting is not set up.
        AppDriver.click(main, "Weekly sales call");
        // The meeting-less event is chosen before the one whose meeting is not set up, so each
        // pane replaces the last.
        AppDriver.waitUntil(() -> Collections.frequency(AppDriver.texts(main), "Weekly sales call") == 2);
        AppDriver.click(main, "Negotiation clinic");
        AppDriver.waitUntil(() -> Collections.frequency(AppDriver.texts(main), "Negotiation clinic") == 2);
        assertFalse(AppDriver.texts(main).contains(main.getString(R.string.events_start_zoom_meeting_button)));
        AppDriver.click(main, "Town hall");
        // Town hall logs a join with null as the meeting, still with the module's key.
        enterMeeting("join meeting null with app key sdk-key-demo");

        // A link's event on the tablet opens in the pane: Mentoring plan appears twice, and the
        // workshop is no longer shown.
        BaseApp.getApplication().getModuleManager().replaceModule(EventsModule.MODULE_ID, new EventsModuleArguments("plans", 103));
        AppDriver.waitUntil(() -> Collections.frequency(AppDriver.texts(main), "Mentoring plan") == 2);
        assertFalse(AppDriver.texts(main).contains("Sales workshop"));
    }

    @Test
    public void signUpAndOffChangeTheStatusOnTheServerAndAFullEventRefusesTheJoin() {
        AppDriver.click(main, "Negotiation clinic");
        // No registration end: sign-up is open (not "the event is over").
        AppDriver.click(main, main.getString(R.string.events_sign_up_button_text));
        waitForText(main.getString(R.string.events_status_under_consideration_text));
        // user_status on the server is 1 after sign-up and back to 0 after signing off.
        assertEquals(1, event("anna.boss", "Boss-2024", 106).get("user_status").getAsInt());
        AppDriver.click(main, main.getString(R.string.events_sign_off_button_text));
        waitForText(main.getString(R.string.events_sign_up_button_text));
        assertEquals(0, event("anna.boss", "Boss-2024", 106).get("user_status").getAsInt());

        // Another user takes the only place; the shown sign-up is then refused.
        asUser("ivan.staff", "Staff-2024", "POST", "events/106/join");
        // The other user's join went straight to the server, so the app still shows sign-up and
        // tries it.
        AppDriver.click(main, main.getString(R.string.events_sign_up_button_text));
        // The refusal shows as a toast of the events error text with 4221, and the status on the
        // server stays 0.
        AppDriver.waitUntil(() -> main.getString(R.string.events_error_text, 4221).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, event("anna.boss", "Boss-2024", 106).get("user_status").getAsInt());
    }

    @Test
    public void addingToTheCalendarStoresTheEventWithAReminderThenOffersSignUp() {
        // Each setupContentProvider makes a new Calendars, whose onCreate resets the query count
        // to 0.
        Robolectric.setupContentProvider(Calendars.class, CalendarContract.AUTHORITY);
        AppDriver.click(main, "Sales workshop");
        waitForText("Closing a deal in five steps.");
        // The details' tags have their words.
        assertTrue(AppDriver.texts(main).contains("Required") && !AppDriver.texts(main).contains("Zoom"));

        // The calendar permissions refused, the calendar is not touched.
        addToCalendar(false);
        // The permissions were refused, so no query reached the provider.
        assertEquals(0, Calendars.queries);
        // Without a calendar on the device nothing is added, and the app goes on.
        ShadowContentResolver.registerProviderInternal(CalendarContract.AUTHORITY, null);
        // With the provider just taken away, the app finds no calendar. Crashes that reach this
        // thread's handler are collected meanwhile, and the handler is put back afterwards.
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        addToCalendar(true);
        AppDriver.finishWork();
        Thread.currentThread().setUncaughtExceptionHandler(handler);
        assertEquals(Collections.emptyList(), crashes);
        // Without a visible calendar nothing is added and nothing else happens.
        Robolectric.setupContentProvider(Calendars.class, CalendarContract.AUTHORITY);
        addToCalendar(true);
        // A fresh provider with no calendar rows takes two queries, and the wait ends once both
        // are made.
        AppDriver.waitUntil(() -> Calendars.queries == 2);
        // A visible primary calendar row, inserted through the resolver into the calendars table.
        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars.VISIBLE, 1);
        calendar.put(CalendarContract.Calendars.IS_PRIMARY, 1);
        main.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, calendar);
        addToCalendar(true);

        AppDriver.waitUntil(() -> main.getString(R.string.events_added_to_calendar_text).equals(ShadowToast.getTextOfLatestToast()));
        // One toast in the whole test, so the earlier attempts showed none.
        assertEquals(1, ShadowToast.shownToastCount());
        try (Cursor events = main.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, null);
             Cursor reminders = main.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI, null, null, null, null)) {
            assertTrue(events.moveToFirst() && reminders.moveToFirst());
            assertEquals("Sales workshop", events.getString(events.getColumnIndex(CalendarContract.Events.TITLE)));
            // The reminder is 24 * 60 = 1440 minutes, a day before the event.
            assertEquals(24 * 60, reminders.getInt(reminders.getColumnIndex(CalendarContract.Reminders.MINUTES)));
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button of the dialog shown after adding signs the user up. The status then
        // reads as going, which is 2 on the server.
        waitForText(main.getString(R.string.events_status_i_am_going_text));
        assertEquals(2, event("anna.boss", "Boss-2024", 101).get("user_status").getAsInt());
    }

    @Test
    public void aFailedPdfDownloadToastsAndGoesBackAndThePdfComesWithoutATokenSharedAsTheEventAllows() throws IOException {
        AppDriver.click(main, "Product launch");
        // Last launch is a PDF attachment whose download fails: a toast shows, and the app goes
        // back to the details.
        AppDriver.click(main, "Last launch");
        AppDriver.waitUntil(() -> main.getString(R.string.events_pdf_error_text).equals(ShadowToast.getTextOfLatestToast()));
        AppDriver.waitUntil(() -> AppDriver.currentScreen(main) instanceof EventDetailsScreen);

        main.onBackPressed();
        AppDriver.click(main, "Sales workshop");
        AppDriver.click(main, "Workshop programme");
        assertTrue(AppDriver.currentScreen(main) instanceof PdfAndroidScreen);
        // The share button and the pages are found in the PDF screen's own view. Share shows once
        // the file is ready.
        View share = AppDriver.currentScreen(main).getView().getRoot().findViewById(R.id.share_pdf);
        AppDriver.waitUntil(() -> share.getVisibility() == View.VISIBLE);
        ViewGroup pages = AppDriver.currentScreen(main).getView().getRoot().findViewById(R.id.pages);
        // One page view laid out means the PDF has been rendered.
        AppDriver.waitUntil(() -> pages.getChildCount() == 1);
        // The downloaded file is found in the cache by its event_pdf_ prefix and must equal the
        // stub server's document byte for byte.
        File[] downloaded = main.getCacheDir().listFiles((folder, name) -> name.startsWith("event_pdf_"));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/document.pdf")), Files.readAllBytes(downloaded[0].toPath()));
    }

    @Test
    public void theVideoConferenceStartsForTheHostAndJoinsOthersWithTheModulesKey() {
        AppDriver.click(main, "Weekly sales call");
        waitForText("Zoom");
        // The host's event logs a start with meeting 9001, and another's logs a join with 9002,
        // both with the module's key.
        enterMeeting("start meeting 9001 with app key sdk-key-demo");
        main.onBackPressed();
        AppDriver.click(main, "Partner webinar");
        enterMeeting("join meeting 9002 with app key sdk-key-demo");
    }

    private void enterMeeting(String logged) {
        // Waits until the place row exists and has a click listener, since it is bound only after
        // the details load.
        AppDriver.waitUntil(() -> main.findViewById(R.id.where_layout) != null && main.findViewById(R.id.where_layout).hasOnClickListeners());
        main.findViewById(R.id.where_layout).performClick();
        // The conference is seen only through its log line under its own tag.
        assertTrue(ShadowLog.getLogsForTag("ZoomConference").stream().anyMatch(log -> log.msg.equals(logged)));
    }

    /**
     * Adds the event to the calendar from its menu, confirms, and grants or refuses the calendar
     * permissions asked for.
     */
    private void addToCalendar(boolean granted) {
        // The last request before the menu click, so the wait can tell a new request by identity.
        ShadowActivity.PermissionsRequest earlier = shadowOf(main).getLastRequestedPermission();
        shadowOf(main).clickMenuItem(R.id.action_add_to_calendar);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil(() -> shadowOf(main).getLastRequestedPermission() != earlier);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Read and write calendar permissions are asked for together, in that order.
        assertArrayEquals(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, request.requestedPermissions);
        // Both results are set alike, granted or denied.
        int[] results = new int[2];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The answer goes straight to onRequestPermissionsResult with the request's own code, as
        // the system would deliver it.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Idling the main looper runs the work the answer posts before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void selectTab(int position) {
        ((TabLayout) main.findViewById(R.id.pager_tabs)).getTabAt(position).select();
    }

    private void waitForText(String text) {
        AppDriver.waitUntil(() -> AppDriver.texts(main).contains(text));
    }

    /**
     * The event as the server now holds it for the user.
     */
    private static JsonObject event(String login, String password, int id) {
        // ids= narrows the list to one event, so the first of success.events is that event.
        return asUser(login, password, "GET", "events?ids=" + id).getAsJsonObject("success").getAsJsonArray("events").get(0).getAsJsonObject();
    }

    /**
     * Whether the server counts this many events new to anna.boss ({@code GET is-new}).
     */
    private static boolean newEvents(int count) {
        // JsonArray.contains compares parsed JSON elements by equality, so the server's key order
        // and spacing do not matter.
        return asUser("anna.boss", "Boss-2024", "GET", "is-new").getAsJsonArray("success")
                .contains(JsonParser.parseString("{\"name\": \"events\", \"count\": " + count + "}"));
    }

    /**
     * Signs in to the stub server as the user, makes one call as that user and returns its answer.
     */
    private static JsonObject asUser(String login, String password, String method, String path) {
        OkHttpClient client = new OkHttpClient();
        MediaType json = MediaType.get("application/json");
        String url = "http://127.0.0.1:18080/v1/";
        // Signs in afresh on every call, always for company_id 1, and the token from that answer
        // authorises the one call made.
        String credentials = "{\"login\": \"" + login + "\", \"pass\": \"" + password + "\", \"company_id\": 1}";
        String token = answer(client, new Request.Builder().url(url + "auth/login").post(RequestBody.create(credentials, json)))
                .getAsJsonObject("success").get("access_token").getAsString();
        Request.Builder call = new Request.Builder().url(url + path).header("Authorization", "Bearer " + token);
        // POST sends an empty JSON object as its body, and any other method string makes a GET.
        return answer(client, method.equals("POST") ? call.post(RequestBody.create("{}", json)) : call);
    }

    private static JsonObject answer(OkHttpClient client, Request.Builder request) {
        // try-with-resources closes the response. IOException becomes UncheckedIOException, so
        // callers inside waitUntil lambdas need no throws clause.
        try (Response response = client.newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The device's calendars, their events and reminders, in a database in memory; it counts the
     * queries made of it.
     */
    public static class Calendars extends ContentProvider {

        /**
         * Static and volatile so the test reads the count from whichever instance the resolver
         * uses. onCreate resets it for each new provider.
         */
        static volatile int queries;
        private SQLiteDatabase database;

        @Override
        public boolean onCreate() {
            queries = 0;
            // create(null) opens an in-memory database that lives only as long as this instance.
            database = SQLiteDatabase.create(null);
            // The table names match the last path segments of the CalendarContract URIs, and the
            // columns match the contract's names, which query and insert depend on.
            database.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, visible, isPrimary)");
            database.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, dtstart, dtend, title, description, calendar_id, eventTimezone)");
            database.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id, minutes)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] arguments, String order) {
            queries++;
            // The URI's last segment names the table, and no grouping is applied.
            return database.query(uri.getLastPathSegment(), projection, selection, arguments, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the URI. SQLiteDatabase.insert returns -1 when the row
            // fails, and that is appended as it is.
            return ContentUris.withAppendedId(uri, database.insert(uri.getLastPathSegment(), null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] arguments) {
            // delete and update change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] arguments) {
            return 0;
        }
    }
}
