package com.elberex.screens.android.screen.dualpane;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elberex.R;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A screen of two panes, each a screen of its own: a list on the left, its details on the right,
 * side by side in this screen's view.
 */
public abstract class DualPaneScreen<ROUTER extends RouterWrapper, PRESENTER extends Presenter, VIEW extends AndroidView, INTERACTOR extends Interactor, ARGS extends ScreenArguments>
        extends Screen<ROUTER, PRESENTER, VIEW, INTERACTOR, ARGS> {

    private Screen left;
    private Screen right;
    private LinearLayout panes;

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
        if (panes != null) {
            ((ViewGroup) panes.getChildAt(1)).removeAllViews();
            place(screen, 1);
        }
    }

    public void setArgumentsToLeft(ScreenArguments arguments) {
        left.setArguments(arguments);
    }

    public void setArgumentsToRight(ScreenArguments arguments) {
        right.setArguments(arguments);
    }

    /**
     * The title of the page this screen is: its left screen's, that screen's view made first.
     */
    public String getTitle() {
        place(left, 0);
        return left.getView().getTitle();
    }

    @Override
    public List<Screen> getInnerScreens() {
        return left == null ? Collections.<Screen>emptyList() : Arrays.asList(left, right);
    }

    @Override
    public void showed() {
        super.showed();
        place(left, 0);
        place(right, 1);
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

    /**
     * Puts the screen's view, made once, into the pane (0 left, 1 right); the panes share this
     * screen's view in halves, in place of what it shows of its own (a plain heading).
     */
    private void place(Screen screen, int pane) {
        AndroidView view = getView();
        if (panes == null) {
            ViewGroup root = (ViewGroup) view.getRoot();
            for (int i = 0; i < root.getChildCount(); i++) {
                root.getChildAt(i).setVisibility(View.GONE);
            }
            panes = new LinearLayout(view.getContext());
            for (int i = 0; i < 2; i++) {
                panes.addView(new FrameLayout(view.getContext()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            root.addView(panes, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (screen.getView().getRoot() == null) {
            screen.getView().initAndroidView((ViewGroup) panes.getChildAt(pane),
                    view.getActivity().findViewById(R.id.container_progress), view.getActivity());
            screen.getPresenter().viewCreated();
        }
    }
}
