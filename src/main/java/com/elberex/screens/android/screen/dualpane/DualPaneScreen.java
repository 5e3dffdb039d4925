package com.elberex.screens.android.screen.dualpane;

import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

/**
 * A screen of two panes, each a screen of its own: a list on the left, its details on the right.
 */
public abstract class DualPaneScreen<ROUTER extends RouterWrapper, PRESENTER extends Presenter, VIEW extends AndroidView, INTERACTOR extends Interactor, ARGS extends ScreenArguments>
        extends Screen<ROUTER, PRESENTER, VIEW, INTERACTOR, ARGS> {

    private Screen left;
    private Screen right;

    public DualPaneScreen(PRESENTER presenter, VIEW view, INTERACTOR interactor) {
        super(presenter, view, interactor);
    }

    protected abstract Class<? extends Screen> getLeftScreenClass();

    protected abstract Class<? extends Screen> getRightScreenClass();

    @Override
    public void construct() {
        super.construct();
        left = getModule().assembleScreenUnsafe(getLeftScreenClass());
        right = getModule().assembleScreenUnsafe(getRightScreenClass());
        left.construct();
        right.construct();
    }

    public Screen getLeft() {
        return left;
    }

    public Screen getRight() {
        return right;
    }

    /**
     * Puts the screen in the right pane in place of the one there.
     */
    public void showScreen(Screen screen) {
        if (right != null && right != screen) {
            right.destroy();
        }
        right = screen;
        if (!screen.isConstructed()) {
            screen.construct();
        }
    }

    public void setArgumentsToLeft(ScreenArguments arguments) {
        left.setArguments(arguments);
    }

    public void setArgumentsToRight(ScreenArguments arguments) {
        right.setArguments(arguments);
    }

    @Override
    public void showed() {
        super.showed();
        left.showed();
        right.showed();
    }

    @Override
    public void hided() {
        super.hided();
        left.hided();
        right.hided();
    }

    @Override
    public void destroy() {
        super.destroy();
        left.destroy();
        right.destroy();
    }
}
