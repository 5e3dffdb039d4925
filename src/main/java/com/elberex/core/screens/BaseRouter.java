package com.elberex.core.screens;

import com.elberex.core.data.api.PdfSettingsBean;
import com.elberex.core.module.accesscode.modules.screens.AccessCodeScreen;
import com.elberex.core.module.accesscode.modules.screens.AccessCodeScreenArguments;
import com.elberex.core.screens.blocking_message.BlockingMessageScreen;
import com.elberex.core.screens.pdf.PdfArguments;
import com.elberex.core.screens.pdf.PdfScreen;
import com.elberex.core.screens.rewards_cmn.reward_details.RewardDetailsScreen;
import com.elberex.core.screens.rewards_cmn.reward_details.RewardDetailsScreenArguments;
import com.elberex.core.screens.support_chooser.SupportChooserScreen;
import com.elberex.core.screens.support_contacts.SupportContactsScreen;
import com.elberex.router.Router;
import com.elberex.screens.Screen;
import com.elberex.screens.routing.RouterWrapper;

/**
 * The router every feature module's router extends: besides its own screens it can open the
 * screens that any module may need to show on top of its own (blocking messages, the access-code
 * prompt, a reward's details, support, a PDF).
 */
public abstract class BaseRouter extends RouterWrapper {

    public BaseRouter(Router<Screen> router) {
        super(router);
    }

    public void startBlockingMessage() {
        forward(BlockingMessageScreen.class);
    }

    public void startAccessNeededScreen(AccessCodeScreenArguments arguments) {
        forward(AccessCodeScreen.class, arguments);
    }

    public void startRewardDetailizationScreen(int id, Integer historyId) {
        forward(RewardDetailsScreen.class, new RewardDetailsScreenArguments(id, historyId));
    }

    public void startSupportScreen() {
        forward(SupportChooserScreen.class);
    }

    public void startSupportContactsScreen() {
        forward(SupportContactsScreen.class);
    }

    public void startPdfScreen(String url, String title, PdfSettingsBean customSettings) {
        forward(PdfScreen.class, new PdfArguments(url, title, customSettings, null));
    }
}
