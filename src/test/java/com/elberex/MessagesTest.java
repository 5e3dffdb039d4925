/*
 * Drives the messages module against the stub server, signed in as one user. The test follows the
 * drawer's new-message count, the list's order, likes, a message's picture, and paging and sending
 * comments. It shares the app's MessagesProvider to see what the sync stored. The test finishes by
 * stopping the server and refreshing, which shows that the stored list still appears when the load
 * fails.
 */
package com.elberex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ImageView;

import com.elberex.core.app.BaseApp;
import com.elberex.core.providers.admin_channel.MessagesProvider;
import com.elberex.core.screens.ImageScreen;
import com.elberex.message_chat.screens.comments.CommentsPresenter;
import com.elberex.message_chat.screens.messages.MessagesPresenter;
import com.elberex.message_chat.screens.messages.comments.MessagesCommentsScreen;
import com.elberex.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The messages module from the drawer against the stub server: the list, likes, a picture,
 * comments.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppTest {

    /**
     * The text of the message listed last of the three.
     */
    private static final String WELCOME = "Welcome to the company learning app.";

    @Test
    public void listLikesPictureAndCommentsFollowTheServerAndTheStoredListStandsInWhenItFails() {
        MainActivity main = AppDriver.signIn("anna.boss", "Boss-2024");
        // The drawer counts the new messages the sync stored, until they are seen.
        AppDriver.waitUntil(() -> "3".equals(AppDriver.drawerCount(main, "Messages")));
        AppDriver.openDrawerRow(main, "Messages");
        AppDriver.waitUntil(() -> AppDriver.texts(main).contains(WELCOME));
        // The count clears once the list has been shown.
        AppDriver.waitUntil(() -> AppDriver.drawerCount(main, "Messages").isEmpty());
        List<String> texts = AppDriver.texts(main);
        assertTrue(texts.contains("\u2665 3"));
        // The three messages appear in this fixed order, with WELCOME last.
        assertTrue(texts.indexOf("The quarterly results are in.") < texts.indexOf("Our new office opens in March."));
        assertTrue(texts.indexOf("Our new office opens in March.") < texts.indexOf(WELCOME));
        // Seen messages are no longer new on the server: the next load stores them so.
        MessagesProvider stored = BaseApp.getApplication().getAssembly().getInstance(MessagesProvider.class);

        // Tapping the like label with count 1 raises it to 2, and tapping that label undoes it.
        // The wait sees the first label again.
        AppDriver.click(main, "\u2661 1");
        AppDriver.click(main, "\u2665 2");
        AppDriver.waitUntil(() -> AppDriver.texts(main).contains("\u2661 1"));

        // This label opens the message's picture on an image screen.
        AppDriver.click(main, "\uD83D\uDDBC");
        assertTrue(AppDriver.currentScreen(main) instanceof ImageScreen);
        // The message's picture (48 x 32) fills the screen.
        ImageView picture = (ImageView) AppDriver.currentScreen(main).getView().getRoot();
        // The picture loads asynchronously, so its size can only be read once a drawable is set.
        AppDriver.waitUntil(() -> picture.getDrawable() != null);
        assertEquals(48, picture.getDrawable().getIntrinsicWidth());
        main.onBackPressed();

        // The latest page of comments, then, pulled, the one before.
        AppDriver.click(main, "\uD83D\uDCAC 4");
        // The comments screen first shows only the latest page.
        AppDriver.waitUntil(() -> AppDriver.texts(main).contains("Thank you!"));
        assertTrue(AppDriver.currentScreen(main) instanceof MessagesCommentsScreen);
        assertTrue(AppDriver.texts(main).contains("Ivan Sokolov"));
        // The oldest comment is not on the latest page, so it appears only after the refresh loads
        // the page before.
        assertFalse(AppDriver.texts(main).contains("Ask your questions here."));
        ((CommentsPresenter) AppDriver.currentScreen(main).getPresenter()).onRefresh();
        AppDriver.waitUntil(() -> AppDriver.texts(main).contains("Ask your questions here."));
        texts = AppDriver.texts(main);
        // The earlier page is placed above the comments that were already shown.
        assertTrue(texts.indexOf("Ask your questions here.") < texts.indexOf("When does the sales training start?"));

        AppDriver.click(main, main.getString(R.string.messages_send_button));
        // Sending with an empty input is refused with a toast, and nothing is posted.
        AppDriver.waitUntil(() -> "The comment is empty".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) main.findViewById(R.id.comment_input)).setText("See you on Monday");
        AppDriver.click(main, main.getString(R.string.messages_send_button));
        // The sent comment appears under the signed-in user's name, and the input field is
        // cleared.
        AppDriver.waitUntil(() -> AppDriver.texts(main).contains("Anna Petrova"));
        assertEquals("", ((EditText) main.findViewById(R.id.comment_input)).getText().toString());
        assertTrue(AppDriver.texts(main).contains("See you on Monday"));

        main.onBackPressed();
        // Back on the list, the message's comment label rises from 4 to 5.
        AppDriver.waitUntil(() -> AppDriver.texts(main).contains("\uD83D\uDCAC 5"));
        // The ids that the provider stored as new empty out once the messages have been seen.
        AppDriver.waitUntil(() -> stored.getIsNewIds().isEmpty());

        // With the server stopped, the refresh fails with the connection toast. The three stored
        // messages remain both on screen and in the provider.
        server.stop();
        ((MessagesPresenter) AppDriver.currentScreen(main).getPresenter()).onRefresh();
        AppDriver.waitUntil(() -> main.getString(R.string.common_internet_connect_error_alert_text)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppDriver.texts(main).contains(WELCOME));
        assertEquals(3, stored.getList().size());
    }
}
