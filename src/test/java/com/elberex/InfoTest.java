/*
 * Runs the info materials under Robolectric against the stub server, each test signing in as the
 * same user and most opening the Handbooks subcategory from the Materials drawer row. Rows are
 * found by title through polling waits, because the list fills asynchronously. A restart helper
 * backgrounds the main activity and launches again, so the splash screen's sync sends the marks
 * set on screen. The server's copy of those marks is read by a separate OkHttp client that signs
 * in itself and posts an empty statistic request, so it changes nothing it reads.
 */
package com.elberex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.elberex.core.screens.pdf.PdfScreen;
import com.elberex.info.screens.materials.InfoMaterialsScreen;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The info materials from the drawer against the stub server: the subcategories and their
 * materials, favourites, opening a PDF or a link, and the sync of the user's marks.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoTest extends AppTest {

    @Test
    public void aSubcategoryRowOpensItsMaterialsWithTheServersMarks() {
        // The Handbooks row label carries its count of two materials.
        Activity main = openSubcategory(AppDriver.signIn("anna.boss", "Boss-2024"), "Handbooks (2)");
        row(main, "Company website");
        List<String> texts = AppDriver.texts(main);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Handbooks", "Employee handbook",
                "House rules.\nRead it first.", "Company website", "News of the company.")));
        // Both materials in Handbooks show the New mark before either is opened.
        assertEquals(2, Collections.frequency(texts, "New"));
        assertFalse(star(main, "Employee handbook").isSelected());

        // Back returns to the subcategory list, where Archive's material shows the star the server
        // already holds for it.
        main.onBackPressed();
        AppDriver.click(main, "Archive");
        assertTrue(star(main, "Old handbook").isSelected());
    }

    @Test
    public void aStarTapTogglesTheFavouriteAndTheNextSyncTakesItToTheServer() throws IOException {
        Activity main = openSubcategory(AppDriver.signIn("anna.boss", "Boss-2024"), "Handbooks (2)");
        star(main, "Employee handbook").performClick();
        AppDriver.waitUntil(() -> star(main, "Employee handbook").isSelected());
        // Right after the tap, the server still lists only id 103. The star is shown locally, but
        // the server list does not change yet.
        assertEquals("[{\"id\":103,\"isFavorite\":1}]", serverMarks().get("materialsIsFavorite").toString());

        // The sync run by the new start sends the tap, so 101 joins 103 on the server.
        restart(main);
        assertEquals("[{\"id\":101,\"isFavorite\":1},{\"id\":103,\"isFavorite\":1}]",
                serverMarks().get("materialsIsFavorite").toString());
    }

    @Test
    public void aRowOpensItsPdfOrLinkAndDropsItsNewMark() {
        Activity main = openSubcategory(AppDriver.signIn("anna.boss", "Boss-2024"), "Handbooks (2)");
        row(main, "Employee handbook").performClick();
        // The PDF is downloaded into the app's files directory under this name. That lets the test
        // check that the file is created and then removed.
        File pdf = new File(main.getFilesDir(), "document.pdf");
        ViewGroup pages = main.findViewById(com.elberex.core.R.id.pdf_pages);
        // One rendered page child means the downloaded PDF was opened.
        AppDriver.waitUntil(() -> pages.getChildCount() == 1);
        assertTrue(pdf.isFile());
        assertEquals(View.VISIBLE, main.findViewById(com.elberex.core.R.id.pdf_share).getVisibility());
        assertTrue(AppDriver.currentScreen(main) instanceof PdfScreen);
        main.onBackPressed();
        // Leaving the PDF screen deletes the downloaded file.
        assertFalse(pdf.exists());

        row(main, "Company website").performClick();
        // A link material is handed to another app as an ACTION_VIEW intent carrying its URL.
        Intent link = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.example.com/news", link.getDataString());
        // Once both materials have been opened, no row shows the New mark any more.
        AppDriver.waitUntil(() -> !AppDriver.texts(main).contains("New"));
        main.onBackPressed();
        AppDriver.click(main, "Handbooks");

        main.onBackPressed();
        AppDriver.click(main, "Archive");
        // The Archive material's PDF cannot be loaded. The app stays on the materials screen and
        // shows the load-error toast.
        row(main, "Old handbook").performClick();
        AppDriver.waitUntil(() -> AppDriver.currentScreen(main) instanceof InfoMaterialsScreen);
        assertEquals(main.getString(com.elberex.core.R.string.common_pdf_load_error_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withTheServerUnreachableTheStoredListShowsAndTheMarksWaitForTheNextSync() throws IOException {
        Activity main = AppDriver.signIn("anna.boss", "Boss-2024");
        // The server stops after sign-in, so the materials come from what the sign-in's sync
        // stored.
        server.stop();
        openSubcategory(main, "Handbooks (2)");
        star(main, "Employee handbook").performClick();
        row(main, "Company website").performClick();
        AppDriver.nextStarted();
        // Opening the website clears its own New mark even offline, leaving one of the two.
        AppDriver.waitUntil(() -> Collections.frequency(AppDriver.texts(main), "New") == 1);

        server.restart();
        // The server is back before the restart, so the start's sync delivers everything marked
        // offline. That means the favourite, the remaining new id 101, and a view date for 102.
        restart(main);
        JsonObject marks = serverMarks();
        assertEquals("[{\"id\":101,\"isFavorite\":1},{\"id\":103,\"isFavorite\":1}]", marks.get("materialsIsFavorite").toString());
        assertEquals("[101]", marks.get("materialsIsNewId").toString());
        assertEquals(102, marks.getAsJsonArray("materialsViewDate").get(0).getAsJsonObject().get("id").getAsInt());
    }

    private static Activity openSubcategory(Activity main, String row) {
        AppDriver.openDrawerRow(main, "Materials");
        AppDriver.click(main, row);
        return main;
    }

    /**
     * A new start while signed in, the main activity gone to the background: the splash screen
     * runs the shared sync, then the main screen.
     */
    private static void restart(Activity main) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        Activity splash = AppDriver.launch();
        AppDriver.waitUntil(splash::isFinishing);
        AppDriver.follow();
    }

    /**
     * The row of the materials list with the title.
     */
    private static View row(Activity main, String title) {
        // A one-slot array holds the match, because the lambda cannot assign a local variable.
        View[] found = new View[1];
        AppDriver.waitUntil(() -> {
            RecyclerView list = main.findViewById(R.id.list);
            // The list may not exist yet while the screen is still opening. In that case the loop
            // is skipped and the wait tries again.
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(R.id.title);
                if (text != null && title.contentEquals(text.getText())) {
                    // If several visible rows had the same title, the last one would be kept.
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The star is the row's favorite view; its selected state is the favourite mark.
     */
    private static View star(Activity main, String title) {
        return row(main, title).findViewById(R.id.favorite);
    }

    /**
     * The user's marks that the server holds, asked as another device would: it signs in and
     * sends no marks.
     */
    private static JsonObject serverMarks() throws IOException {
        // A fresh client holds no session of the app, so it must sign in on its own.
        OkHttpClient client = new OkHttpClient();
        String token = post(client, "auth/login", null, "{\"login\":\"anna.boss\",\"pass\":\"Boss-2024\",\"company_id\":1}")
                .get("access_token").getAsString();
        // An empty body sends no marks, so the reply only reports what the server already holds.
        return post(client, "infos/statistic", token, "{}");
    }

    private static JsonObject post(OkHttpClient client, String path, String token, String body) throws IOException {
        // The address is written out here rather than taken from server.url(), so it must match
        // where the stub server listens.
        Request.Builder request = new Request.Builder().url("http://127.0.0.1:18080/v1/" + path)
                .post(RequestBody.create(body, MediaType.get("application/json")));
        // The sign-in call passes a null token and is sent without an Authorization header.
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        try (Response response = client.newCall(request.build()).execute()) {
            // Only the object under "success" is returned. A reply without a body or without that
            // key would fail here.
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("success");
        }
    }
}
