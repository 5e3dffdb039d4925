package com.elberex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.elberex.core.app.BaseApp;
import com.elberex.core.providers.BlockingMessageProvider;
import com.elberex.core.screens.blocking_message.BlockingMessageAndroidView;
import com.elberex.core.screens.blocking_message.BlockingMessageScreen;
import com.elberex.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Blocking messages against the stub server: shown after sign-in and raised by the messages list,
 * read one by one with OK, an OK pressed offline sent at the next sync.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockingMessageTest extends AppTest {

    private static final int READER = 4;

    @Test
    public void messagesAreReadOneByOneAndAnOkPressedOfflineIsSentAtTheNextSync() {
        MainActivity main = AppDriver.signIn("petr.reader", "Reader-2024");
        RecyclerView list = blockingMessages(main, 3);
        View first = item(list, 0);
        assertEquals("Accept the privacy policy.", ((TextView) first.findViewById(com.elberex.core.R.id.text_message)).getText().toString());
        assertEquals(View.GONE, first.findViewById(com.elberex.core.R.id.image_ratio).getVisibility());
        // A row reused for a message with a picture shows it again.
        RecyclerView.ViewHolder reused = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(reused, 0);
        list.getAdapter().bindViewHolder(reused, 1);
        assertEquals(View.VISIBLE, reused.itemView.findViewById(com.elberex.core.R.id.image_ratio).getVisibility());

        first.findViewById(com.elberex.core.R.id.ok).performClick();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        item(list, 1).findViewById(com.elberex.core.R.id.ok).performClick();
        item(list, 2).findViewById(com.elberex.core.R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppDriver.waitUntil(() -> !(AppDriver.currentScreen(main) instanceof BlockingMessageScreen));
        BlockingMessageProvider offline = BaseApp.getApplication().getAssembly().getInstance(BlockingMessageProvider.class);
        AppDriver.waitUntil(() -> offline.getList().size() == 2);
        assertTrue(server.hasBlockedMessages(READER));

        // Back online, the list raises the screen again with the two the server still holds.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        AppDriver.openDrawerRow(main, "Messages");
        blockingMessages(main, 2);

        // The next start syncs, and the sync sends the two; then the main screen opens.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        AppDriver.launch();
        AppDriver.waitUntil(() -> !server.hasBlockedMessages(READER));
        AppDriver.waitUntil(() -> offline.getList().isEmpty());
        AppDriver.nextStarted();
    }

    /**
     * Waits for the blocking-message screen to show the count of messages and returns its list.
     */
    private static RecyclerView blockingMessages(MainActivity main, int count) {
        AppDriver.waitUntil(() -> AppDriver.currentScreen(main) instanceof BlockingMessageScreen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = ((BlockingMessageAndroidView) AppDriver.currentScreen(main).getView()).getList();
        AppDriver.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == count);
        return list;
    }

    /**
     * The row of the message at the position, once the list shows it.
     */
    private static View item(RecyclerView list, int position) {
        RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
        AppDriver.waitUntil(() -> (row[0] = list.findViewHolderForAdapterPosition(position)) != null);
        return row[0].itemView;
    }
}
