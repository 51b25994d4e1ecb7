/*
 * Base for presenters that hold a view of type T, a Realm instance and a queue of deferred view
 * actions. onCreate opens the default Realm and restores Icepick state. onDestroy drops queued
 * actions and closes Realm. attachView and detachView decide whether runWhenAttached runs an
 * action at once or defers it, and deferred actions run in queue order on the next attachView.
 */
package com.ellenia.direto.presenters;

import android.os.Bundle;

import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.interfaces.presenters.BasePresenter;
import com.ellenia.direto.interfaces.views.BaseView;

import icepick.Icepick;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public abstract class SimplePresenter<T extends BaseView> implements BasePresenter {

    protected T view;

    protected DeliveryApplication app = DeliveryApplication.getInstance();

    protected Realm realm;

    protected boolean destroyed;

    private List<Runnable> pendingActions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A new instance is opened only when none exists or the current one is closed, so a
        // repeated onCreate reuses the open instance.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        Icepick.restoreInstanceState(this, savedInstanceState);
        destroyed = false;
    }

    @Override
    public void onDestroy() {

        // The queue is cleared first so actions queued for a destroyed presenter never run on a
        // later attach.
        pendingActions.clear();

        if (realm != null && !realm.isClosed()) {
            realm.close();
            // Set to null so the check in the next onCreate opens a fresh instance.
            realm = null;
        }

        destroyed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle outState) {

    }

    @Override
    public final void attachView(BaseView view) {
        // Unchecked cast: a view of the wrong type fails only when a member of T is used.
        this.view = (T) view;

        if (pendingActions.size() > 0) {
            // While this loop runs, view is already set, so runWhenAttached calls made by these
            // actions run directly instead of growing the list.
            for (Runnable action : pendingActions) {
                action.run();
            }
            pendingActions.clear();
        }
    }

    @Override
    public final void detachView() {
        // After this, every runWhenAttached call is queued until the next attachView.
        this.view = null;
    }

    // Runs the action now if a view is attached, otherwise queues it until attachView
    protected final void runWhenAttached(Runnable action) {

        if (view == null) {
            pendingActions.add(action);
        } else {
            action.run();
        }

    }

}
