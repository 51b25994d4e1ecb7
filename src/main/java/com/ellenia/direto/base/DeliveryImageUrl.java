/*
 * Wraps a server image address in the type Glide takes as a model.
 */
package com.ellenia.direto.base;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * Address of an image on the app's server, as Glide loads it.
 */
public class DeliveryImageUrl extends GlideUrl {

    public DeliveryImageUrl(String url) {
        super(url);
    }
}
