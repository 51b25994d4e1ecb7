/*
 * Keeps one static count of image loads started and not yet finished: getInstance and newListener
 * each add one as a listener is handed out, and each load's success or failure callback subtracts
 * one.
 */
package com.ellenia.direto.utils;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide request listener that counts the image loads still running, so that a test can wait until
 * the screen's images are in.
 */
public class GlideListenerIdlingResource implements RequestListener<Object, GlideDrawable> {

    private static final GlideListenerIdlingResource instance = new GlideListenerIdlingResource();
    private static int running;

    public static GlideListenerIdlingResource getInstance() {
        // Counted at hand-out: two getInstance calls and one ready image leave running at 1, so
        // isIdleNow is false.
        running++;
        return instance;
    }

    /**
     * A listener of its own, for a holder that keeps it between binds.
     */
    public static Listener newListener() {
        running++;
        return new Listener();
    }

    public static class Listener extends GlideListenerIdlingResource {
    }

    public static boolean isIdleNow() {
        return running == 0;
    }

    @Override
    public boolean onException(Exception e, Object model, Target<GlideDrawable> target, boolean isFirstResource) {
        running--;
        // Returning false lets Glide go on with its own handling.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target,
                                   boolean isFromMemoryCache, boolean isFirstResource) {
        running--;
        return false;
    }
}
