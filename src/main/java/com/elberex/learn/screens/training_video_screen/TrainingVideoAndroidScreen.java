/*
 * Wires the training video presenter, view and interactor into the screen framework. The screen
 * keeps the display on and locks the navigation drawer while it is shown. Back presses go to the
 * presenter.
 */
package com.elberex.learn.screens.training_video_screen;

import com.elberex.core.screens.screen_interfaces.ContentScreen;
import com.elberex.learn.LearnAndroidRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(

        keepScreenOn = OptionValue.ENABLED,
        lockNavigationDrawer = OptionValue.ENABLED
)
public class TrainingVideoAndroidScreen extends Screen<LearnAndroidRouter, TrainingVideoPresenter, TrainingVideoAndroidView, TrainingVideoInteractor, TrainingVideoScreenArguments>
        implements ContentScreen {

    @Inject
    public TrainingVideoAndroidScreen(TrainingVideoPresenter presenter, TrainingVideoAndroidView view, TrainingVideoInteractor interactor) {
        super(presenter, view, interactor);
    }

    /**
     * The press is handed to the presenter and false is always returned, so leaving the screen is
     * left to the presenter's own handling.
     */
    @Override
    public boolean canGoBack() {
        getPresenter().onBackPressed();
        return false;
    }
}
