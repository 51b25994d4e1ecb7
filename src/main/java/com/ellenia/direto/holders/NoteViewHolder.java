/*
 * A row with a free-text notes field whose text lives in the ItemOptionsPresenter's summary field,
 * not in the view. Every edit writes the whole text to summary, and bind copies summary back into
 * the field, so a recycled or rebuilt row shows what was typed.
 */
package com.ellenia.direto.holders;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellenia.direto.fragments.ItemOptionsFragment;
import com.ellenia.direto.presenters.ItemOptionsPresenter;
import com.ellenia.frangoAmericanoBrasil.R;

/**
 * Last row of the item options: the notes for the item, kept as the presenter's summary.
 */
public class NoteViewHolder extends BaseViewHolder {

    @BindView(R.id.notes_label) View mNotesLabel;
    @BindView(R.id.notes) TextView mNotes;

    private final ItemOptionsFragment fragment;

    private NoteViewHolder(View itemView, ItemOptionsFragment fragment) {
        super(itemView);
        this.fragment = fragment;
        // The annotated views are bound before the watcher is added, since mNotes is null until
        // then.
        ButterKnife.bind(this, itemView);
        mNotes.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
                ((ItemOptionsPresenter) fragment.presenter).summary = s.toString();
            }
        });
    }

    public static NoteViewHolder create(ViewGroup parent, ItemOptionsFragment fragment) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_options_note, parent, false);
        return new NoteViewHolder(itemView, fragment);
    }

    @Override
    public void bind(Object item) {
        // setText fires the watcher, which writes the same string back to summary, so binding
        // leaves the presenter's text as it was. A null summary is the exception: the field shows
        // empty, and summary then becomes "".
        mNotes.setText(((ItemOptionsPresenter) fragment.presenter).summary);
    }
}
