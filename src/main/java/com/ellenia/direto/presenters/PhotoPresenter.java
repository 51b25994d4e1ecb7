/*
 * Presenter for PhotoFragment that adds nothing to what SimplePresenter provides.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.fragments.PhotoFragment;

public class PhotoPresenter extends SimplePresenter<PhotoFragment> {
}
