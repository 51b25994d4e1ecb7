/*
 * Assigns the notes label, kept as a plain View, and the notes TextView from the source view to
 * the target holder. A missing view raises an exception naming its field. unbind clears both
 * fields and refuses a second call.
 */
package com.ellenia.direto.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellenia.frangoAmericanoBrasil.R;

public class NoteViewHolder_ViewBinding<T extends NoteViewHolder> implements Unbinder {

  protected T target;

  public NoteViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mNotesLabel =
        Utils.findRequiredView(source, R.id.notes_label, "field 'mNotesLabel'");
    target.mNotes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'mNotes'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNotesLabel = null;
    target.mNotes = null;

    this.target = null;
  }
}
