package com.elberex.screens;

import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

import java.util.Collections;
import java.util.List;

/**
 * One screen: a presenter, its view and interactor. The router constructs it before its view is
 * first shown and drives its lifecycle: showed on each appearance, paused and hided when it is
 * covered or left, destroy when it is dropped.
 */
public class Screen<ROUTER extends RouterWrapper, PRESENTER extends Presenter, VIEW extends AndroidView, INTERACTOR extends Interactor, ARGS extends ScreenArguments> {

    private final PRESENTER presenter;
    private final VIEW view;
    private final INTERACTOR interactor;
    private ROUTER router;
    private ScreenModule module;
    private ARGS arguments;
    private boolean constructed;
    private boolean showing;
    private boolean destroyed;

    @SuppressWarnings("unchecked")
    public Screen(PRESENTER presenter, VIEW view, INTERACTOR interactor) {
        this.presenter = presenter;
        this.view = view;
        this.interactor = interactor;
        presenter.attach(this, view, interactor);
    }

    public PRESENTER getPresenter() {
        return presenter;
    }

    public VIEW getView() {
        return view;
    }

    public INTERACTOR getInteractor() {
        return interactor;
    }

    public ROUTER getRouter() {
        return router;
    }

    @SuppressWarnings("unchecked")
    public void setRouter(ROUTER router) {
        this.router = router;
        presenter.setRouter(router);
    }

    public ScreenModule<?, ?> getModule() {
        return module;
    }

    public void setModule(ScreenModule module) {
        this.module = module;
    }

    public ARGS getArguments() {
        return arguments;
    }

    @SuppressWarnings("unchecked")
    public void setArguments(ScreenArguments arguments) {
        this.arguments = (ARGS) arguments;
        presenter.setArguments(arguments);
    }

    /**
     * Joins the view to its presenter; the view is inflated after this.
     */
    @SuppressWarnings("unchecked")
    public void construct() {
        view.setPresenter(presenter);
        constructed = true;
    }

    public boolean isConstructed() {
        return constructed;
    }

    public void showed() {
        if (!showing && !destroyed) {
            showing = true;
            view.showed();
            presenter.showed();
        }
    }

    public void paused() {
    }

    public void hided() {
        if (showing) {
            showing = false;
            presenter.hided();
            view.hided();
        }
    }

    public void destroy() {
        if (!destroyed) {
            hided();
            destroyed = true;
            presenter.destroy();
            view.destroy();
        }
    }

    /**
     * The screens shown inside this one (a page, panes, a wrapped screen); none by default.
     */
    public List<Screen> getInnerScreens() {
        return Collections.emptyList();
    }

    /**
     * Asked on a back press; false means the screen handled it and the router must not go back.
     */
    public boolean canGoBack() {
        return true;
    }
}
