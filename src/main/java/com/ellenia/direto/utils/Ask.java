/*
 * Runs Android runtime permission requests through a headless PermissionFragment attached to the
 * host fragment's activity, delivering results to an RxJava Subscriber. Both request paths find or
 * add that holder fragment and store the subscriber in PermissionFragment.subscribers under the
 * holder's subscriberId. Only after that do they call requestPermissions with request code 101, so
 * the holder can look up the subscriber when results arrive. AskBuilder.ask() first reports some
 * permissions to the subscriber at once, while PermissionResult.request() asks for one permission
 * with no such check.
 */
package com.ellenia.direto.utils;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ellenia.direto.fragments.PermissionFragment;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * Ask for runtime permissions
 */
public class Ask {
    /**
     * Only stores the fragment; callers must assign permissions on the returned builder before
     * calling ask().
     */
    public static AskBuilder with(Fragment fragment) {
        return new AskBuilder(fragment);
    }

    public static class PermissionResult {

        public int resultCode;
        public String permission;

        public PermissionResult(int resultCode, String permission) {
            this.resultCode = resultCode;
            this.permission = permission;
        }

        /**
         * Builds a one-permission builder for the given fragment and sends the request straight
         * away, without the rationale check that ask() applies.
         */
        public final void request(Fragment fragment, Subscriber<PermissionResult> subscriber) {
            AskBuilder askBuilder = Ask.with(fragment);
            askBuilder.permissions = new String[]{permission};
            PermissionFragment askFragment = askBuilder.obtainFragment();
            String[] permissions = askBuilder.permissions;
            // The subscriber is registered under the fragment's subscriberId before the request goes
            // out, so results can reach it.
            PermissionFragment.subscribers.put(askFragment.subscriberId, subscriber);
            askFragment.requestPermissions(permissions, 101);
        }
    }

    public static class AskBuilder {

        Fragment fragment;
        public String[] permissions;

        public AskBuilder(Fragment fragment) {
            this.fragment = fragment;
        }

        final PermissionFragment obtainFragment() {
            // Class.toString() yields "class " plus the full class name, so every instance of the
            // same host fragment class in one activity shares a single holder fragment.
            String tag = fragment.getClass() + "~ask";
            FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
            PermissionFragment permissionFragment = (PermissionFragment) fragmentManager.findFragmentByTag(tag);

            if (permissionFragment == null) {
                permissionFragment = new PermissionFragment();
                fragmentManager.beginTransaction().add(permissionFragment,tag).commit();
                // Runs the add at once, so the new holder is attached to the activity before its
                // subscriberId is used and requestPermissions is called on it.
                fragmentManager.executePendingTransactions();
            }

            return permissionFragment;
        }

        public final void ask(Subscriber<PermissionResult> subscriber) {

            PermissionFragment askFragment = obtainFragment();
            // Permissions must be set beforehand; a null array throws NullPointerException at
            // permissions.length below.
            String[] permissions = this.permissions;

            PermissionFragment.subscribers.put(askFragment.subscriberId, subscriber);

            // Permissions that pass the check are reported right away, the rest are requested
            ArrayList<String> pending = new ArrayList<>(permissions.length);
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(askFragment.getActivity(), permission)) {
                    subscriber.onNext(new PermissionResult(0, permission));
                } else {
                    pending.add(permission);
                }
            }

            // If every permission was reported in the loop, no system request is made and the
            // subscriber only gets those immediate results.
            if (pending.size() > 0) {
                askFragment.requestPermissions(pending.toArray(new String[pending.size()]), 101);
            }
        }
    }
}
