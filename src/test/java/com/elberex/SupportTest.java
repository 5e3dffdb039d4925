/*
 * Signs in a user whose personal data is blocked, opens Tasks and follows Support through its
 * choices. The chat is checked only by the message it logs, and the contacts screen by its texts
 * and the intents its rows start. Write to support is checked by the module it switches to.
 */
package com.elberex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elberex.core.screens.support_contacts.SupportContactsScreen;
import com.elberex.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Support from the tasks gate of a user whose personal data is blocked: the chooser offers the
 * configured ways, the contacts each configured contact.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportTest extends AppTest {

    @Test
    public void chooserAndContactsStartWhatIsConfigured() {
        MainActivity main = AppDriver.signIn("pd.blocked", "Gate-2024");
        AppDriver.openDrawerRow(main, "Tasks");
        AppDriver.click(main, "Support");
        AppDriver.click(main, "Chat");
        assertTrue(ShadowLog.getLogsForTag("Intercom").stream().anyMatch(log -> log.msg.equals("displayMessenger")));
        AppDriver.click(main, "Contacts");
        AppDriver.waitUntil(() -> AppDriver.currentScreen(main) instanceof SupportContactsScreen);
        List<String> texts = AppDriver.texts(main);
        // The texts go into the failure message, so a stray FAQ row can be seen with the rest.
        assertFalse(texts.toString(), texts.contains("FAQ"));
        AppDriver.click(main, "support@elberex.test");
        Intent mail = AppDriver.nextStarted();
        // Action and data are joined into one string, so one assertion shows both when either is
        // off.
        assertEquals(Intent.ACTION_VIEW + " mailto:support@elberex.test", mail.getAction() + " " + mail.getData());
        AppDriver.click(main, "+10000000100");
        assertEquals("tel:+10000000100", AppDriver.nextStarted().getData().toString());
        main.onBackPressed();
        AppDriver.click(main, "Write to support");
        // Polled, since the module switch is not done when the click returns. It is checked by the
        // current module's id.
        AppDriver.waitUntil(() -> main.getCurrentModule().getId() == 43792);
    }
}
