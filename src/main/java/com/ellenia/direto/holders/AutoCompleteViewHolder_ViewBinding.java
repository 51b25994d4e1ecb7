/*
 * Finds the title and subtitle TextViews of an AutoCompleteViewHolder row and stores them on the
 * holder. unbind clears both fields and may run only once.
 */
package com.ellenia.direto.holders;

import android.support.design.R;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AutoCompleteViewHolder_ViewBinding<T extends AutoCompleteViewHolder> implements Unbinder {
  protected T target;

  public AutoCompleteViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The title id comes from the design support library's R, imported here, while the subtitle
    // uses the app's own R, so the row layout must contain both ids.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, com.ellenia.frangoAmericanoBrasil.R.id.subtitle, "field 'mSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind again throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mSubtitle = null;

    this.target = null;
  }
}
