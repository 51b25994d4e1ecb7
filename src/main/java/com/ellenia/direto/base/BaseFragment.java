/*
 * Keeps a presenter alive across configuration changes by storing it in a static map, keyed by an
 * instance id that Icepick saves and restores, and attaches or detaches the fragment as its view
 * through the view, pause and resume lifecycle. It also turns activity results into RxJava
 * Observables. startForResult and resolveStatus register a subscriber under a key built from the
 * request code and the instance id, and onActivityResult delivers a Result to that subscriber and
 * removes it. destroySubject emits once in onDestroy so dispose can unsubscribe subscriptions, and
 * showConnectionError collects retry actions behind a single snackbar.
 */
package com.ellenia.direto.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.ellenia.direto.interfaces.presenters.BasePresenter;
import com.ellenia.direto.interfaces.views.BaseView;
import com.ellenia.frangoAmericanoBrasil.R;
import com.google.android.gms.common.api.Status;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subjects.BehaviorSubject;

public abstract class BaseFragment extends Fragment implements BaseView {

    public BasePresenter presenter;
    /**
     * Emits true and then completes in onDestroy; each call to dispose adds a subscriber to it.
     */
    public BehaviorSubject<Boolean> destroySubject = BehaviorSubject.create();
    /**
     * Identifies this fragment instance across configuration changes; keys its presenter and its pending requests.
     */
    @State
    protected long mInstanceId = 0;
    /**
     * Static and shared by all fragments, so a fragment recreated with the same restored id finds
     * a subscriber that was registered before recreation.
     */
    static ArrayMap<String, Subscriber<? super Result>> pendingSubscribers = new ArrayMap<>();
    /**
     * Shared by all fragments; startForResult uses its raw value, while resolveStatus folds it
     * into the range 1..15.
     */
    private static int requestCounter = 1;
    /**
     * Keyed by the String form of mInstanceId; onDestroy removes an entry unless the activity is
     * changing configurations.
     */
    private static Map<String, BasePresenter> presenters = new ArrayMap<>();
    /**
     * Retry actions queued while the connection-error snackbar is showing; the retry button runs
     * them and clears the list.
     */
    List<Runnable> pendingActions = new ArrayList<>();
    boolean snackbarVisible;
    private boolean paused;
    private BroadcastReceiver messageReceiver;

    public static class Result {
        public int resultCode;
        public Intent data;
        public BaseFragment fragment;
    }

    protected abstract void initViews();
    protected abstract BasePresenter createPresenter();

    /**
     * Next id to hand out; onCreate keeps it above every id seen so far, including restored ones.
     */
    static long instanceCounter = 1;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Only a fresh fragment takes a new id; a restored one keeps 0 until Icepick writes its
        // saved id back in the next step.
        if (savedInstanceState == null) {
            mInstanceId = instanceCounter++;
        }
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);

        // The static counter can restart at 1 while a restored id is higher. For example, restored
        // id 5 with counter 1 sets the counter to 6, so a new fragment cannot reuse id 5.
        if (instanceCounter <= mInstanceId) {
            instanceCounter = mInstanceId+1;
        }

        // After rotation the map still holds the old presenter, so its state survives. A new
        // presenter is created only when no entry exists for this id.
        presenter = presenters.get(String.valueOf(mInstanceId));
        if (presenter == null) {
            presenter = createPresenter();
            presenters.put(String.valueOf(mInstanceId), presenter);
        }
        presenter.onCreate(savedInstanceState);
        // Runs on every onCreate, including when a presenter is reused, with the arguments the
        // hosting activity set from its intent extras.
        presenter.init(getArguments());
    }

    @CallSuper
    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The presenter saves its state before the fragment's own fields are stored by Icepick.
        presenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initViews();
        // Attached only after ButterKnife binding and initViews, so the presenter finds the views
        // ready.
        presenter.attachView(this);
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();

        // On the first resume the view was already attached in onViewCreated; after a pause,
        // onPause has detached it, so it is reattached here.
        if (paused) {
            // revive presenter
            presenter.attachView(this);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("message_received");

        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        // Registered on every resume and unregistered in onPause, so it is not registered twice.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(messageReceiver, intentFilter);
    }

    @CallSuper
    @Override
    public void onPause() {
        if (messageReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }

        presenter.detachView();
        paused = true;
        super.onPause();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        destroySubject.onNext(true);
        destroySubject.onCompleted();
        super.onDestroy();

        // During a configuration change the presenter stays in the static map for the recreated
        // fragment that restores the same id.
        if (! getActivity().isChangingConfigurations()) {
            presenter.onDestroy();
            presenters.remove(String.valueOf(mInstanceId));
            presenter = null;
        }
    }

    /**
     * Unsubscribes the subscription when this fragment is destroyed.
     */
    public final void dispose(Subscription subscription) {
        // The lambda runs when destroySubject emits true in onDestroy.
        destroySubject.subscribe(destroyed -> subscription.unsubscribe());
    }

    public final Observable<Result> startForResult(final Intent intent) {
        final int code = requestCounter++;
        // The request code is fixed when startForResult is called, but the activity starts each
        // time the Observable is subscribed. The subscriber only ever gets onNext, never
        // onCompleted.
        return Observable.create(subscriber -> {
            // The subscriber is stored before the activity starts, so a result cannot arrive
            // before it is registered.
            pendingSubscribers.put(makeRequestKey(code), subscriber);
            // bypasses the deprecated override
            super.startActivityForResult(intent, code, null);
        });
    }

    private String makeRequestKey(int code) {
        // Example: code 3 with instance id 7 gives "3|7"; the id keeps fragments that use the same
        // code apart.
        return code + "|" + mInstanceId;
    }

    final public Observable<Result> resolveStatus(final Status status) {
        // Example: counter 17 gives 17 % 15 = 2, so code 3. Codes 1..15 shifted left by 12 fit in
        // the bits 0xf000 (15 << 12 = 0xf000), and DeliveryActivity shifts them back down.
        final int code = (requestCounter++ % 15) + 1;
        return Observable.create(subscriber -> {
            pendingSubscribers.put(makeRequestKey(code), subscriber);

            // The host must be a DeliveryActivity, or this cast throws ClassCastException.
            DeliveryActivity activity = (DeliveryActivity) getActivity();
            try {
                // Enable the flag so the activity will accept a
                // requestCode with bits in 0xf000
                activity.resolvingStatus = true;

                status.startResolutionForResult(getActivity(), code << 12);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            } finally {
                // Reset whether or not the start succeeded; on SendIntentException only a stack
                // trace is printed, and the subscriber receives nothing.
                activity.resolvingStatus = false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For a resolveStatus result this is already the unshifted code, because DeliveryActivity
        // shifts it back before dispatching.
        Subscriber<? super Result> subscriber = pendingSubscribers.get(makeRequestKey(requestCode));
        if (subscriber != null) {
            Result result = new Result();
            result.resultCode = resultCode;
            result.data = data;
            result.fragment = this;
            subscriber.onNext(result);
            // Removed after delivery, so each request reaches its subscriber at most once.
            pendingSubscribers.remove(makeRequestKey(requestCode));
        }
    }


    /**
     * Should be overridden by subclasses that show snackbars.
     * @return the view the snackbar is attached to, or null
     */
    @CallSuper
    protected View getSnackbarView() {
        // A null return makes showConnectionError fall back to a generic error message.
        return null;
    }

    /**
     * With no snackbar view, a generic error is shown and the action is dropped. Otherwise the
     * action is queued, and only a call made while no snackbar is visible builds one; later calls
     * just join the queue.
     */
    public void showConnectionError(Throwable t, Runnable action) {
        if (getSnackbarView() == null) {
            showError(getString(R.string.generic_error));
        } else {
            pendingActions.add(action);

            if (snackbarVisible) {
                // only register action
            } else {
                snackbarVisible = true;
                Snackbar snackbar = Snackbar.make(getSnackbarView(), "", Snackbar.LENGTH_INDEFINITE);
                // The snackbar's own padding and background are cleared so the inflated layout is
                // all that shows.
                Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
                layout.setPadding(0, 0, 0, 0);
                layout.setBackgroundResource(0);
                layout.setBackgroundColor(0);
                final View snackView = LayoutInflater.from(getActivity()).inflate(R.layout.connection_error_snackbar, layout, false);
                snackView.findViewById(R.id.try_again_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        snackbar.dismiss();
                        snackbarVisible = false;

                        // The queue is copied and cleared before running, so an action that fails
                        // again can queue itself behind a fresh snackbar.
                        List<Runnable> pending = new ArrayList<Runnable>(pendingActions);
                        pendingActions.clear();

                        for (Runnable action : pending) {
                            action.run();
                        }
                    }
                });
                layout.addView(snackView);
                // Posted to the view's message queue instead of shown directly.
                getSnackbarView().post(snackbar::show);
            }
        }
    }

    @Override
    @Deprecated
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    @Deprecated
    final public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }
}
