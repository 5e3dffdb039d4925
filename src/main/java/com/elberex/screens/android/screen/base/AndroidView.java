/*
 * Holds one screen's Android view. initAndroidView stores the activity and the shared progress
 * view, inflates the layout into the container, lets the subclass bind its widgets, then adds the
 * root. setTitle, hideKeyboard and the progress fades read those stored fields, so they need
 * initAndroidView to have run first; getContext and getActivity return null before then. The
 * presenter is set on its own and only read back through getPresenter, and showed, hided and
 * destroy are empty hooks for subclasses.
 */
package com.elberex.screens.android.screen.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.elberex.screens.types.base.presenter.Presenter;

/**
 * A screen's Android view: inflated from getLayoutId into the container activity, then bound.
 */
public abstract class AndroidView<PRESENTER extends Presenter> {

    private PRESENTER presenter;
    private Activity activity;
    /**
     * Stays null until initAndroidView runs; DualPaneScreen tests this null to decide whether a
     * pane's view still has to be made.
     */
    private View root;
    /**
     * Given by the caller of initAndroidView; DualPaneScreen passes the activity's
     * container_progress view, so all its panes share one indicator.
     */
    private View progress;

    public abstract int getLayoutId();

    public abstract void bindView(View root);

    public PRESENTER getPresenter() {
        return presenter;
    }

    public void setPresenter(PRESENTER presenter) {
        this.presenter = presenter;
    }

    /**
     * The activity title while this view is shown; null keeps the current one.
     */
    public String getTitle() {
        return null;
    }

    public void setTitle(String title) {
        activity.setTitle(title);
    }

    /**
     * A transparent view leaves the view below it visible.
     */
    public boolean isTransparent() {
        return false;
    }

    public View getRoot() {
        return root;
    }

    public Context getContext() {
        return activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void initAndroidView(ViewGroup container, View progress, Activity activity) {
        this.activity = activity;
        this.progress = progress;
        // Passing false for attach makes the container supply only layout params; the root joins
        // the container in addToContainer, after bindView has run.
        root = LayoutInflater.from(activity).inflate(getLayoutId(), container, false);
        bindView(root);
        addToContainer(container);
    }

    public void addToContainer(ViewGroup container) {
        container.addView(getRoot());
    }

    public void showed() {
    }

    public void hided() {
    }

    public void destroy() {
    }

    public void hideKeyboard() {
        // getSystemService can return null and getCurrentFocus is null when nothing has focus;
        // either way there is no window token to hide from, so nothing is done.
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (manager != null && focus != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void fadeInProgress() {
        fadeIn(progress);
    }

    public void fadeOutProgress() {
        fadeOut(progress);
    }

    /**
     * The change is immediate, with no animation; fadeOut uses GONE, so the hidden view also gives
     * up its space. The progress fades need a non-null progress view.
     */
    public void fadeIn(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void fadeOut(View view) {
        view.setVisibility(View.GONE);
    }
}
