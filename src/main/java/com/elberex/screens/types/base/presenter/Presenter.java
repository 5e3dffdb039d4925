/*
 * Holds what one screen's logic works from. attach binds the screen, view and interactor together,
 * while the router and the typed arguments arrive through their own setters, so each can be set or
 * replaced on its own. The lifecycle hooks do nothing here except destroy, which ends the
 * collected subscriptions; subclasses override the hooks and reach their collaborators through the
 * getters.
 */
package com.elberex.screens.types.base.presenter;

import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A screen's logic. viewCreated runs once after the view is bound, showed on each appearance;
 * the subscriptions added with addDisposable end on destroy.
 */
public abstract class Presenter<ROUTER extends RouterWrapper, VIEW extends AndroidView, INTERACTOR extends Interactor, ARGS extends ScreenArguments> {

    private Screen screen;
    private ROUTER router;
    private VIEW view;
    private INTERACTOR interactor;
    private ARGS arguments;
    /**
     * clear, unlike dispose, leaves the container open, so a subscription added after destroy is
     * still kept and disposed on the next clear.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void attach(Screen screen, VIEW view, INTERACTOR interactor) {
        this.screen = screen;
        this.view = view;
        this.interactor = interactor;
    }

    public Screen getScreen() {
        return screen;
    }

    public ROUTER getRouter() {
        return router;
    }

    public void setRouter(ROUTER router) {
        this.router = router;
    }

    public VIEW getView() {
        return view;
    }

    public INTERACTOR getInteractor() {
        return interactor;
    }

    public ARGS getArguments() {
        return arguments;
    }

    public void setArguments(ARGS arguments) {
        this.arguments = arguments;
    }

    public void viewCreated() {
    }

    public void showed() {
    }

    public void hided() {
    }

    /**
     * A subclass that overrides this must call it, or its subscriptions are not disposed.
     */
    public void destroy() {
        disposables.clear();
    }

    /**
     * Needs setRouter to have run first, since attach does not set the router.
     */
    public void back() {
        router.back();
    }

    public void setTitle(String title) {
        view.setTitle(title);
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
}
