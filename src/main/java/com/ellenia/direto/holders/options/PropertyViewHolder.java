/*
 * Shows the title row of a property group in the options list: its name and an optional
 * description. create inflates the property layout and binds the two text views, and bind fills
 * them from a PropertyHeader model.
 */
package com.ellenia.direto.holders.options;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellenia.direto.adapters.ItemOptionsAdapter;
import com.ellenia.direto.holders.BaseViewHolder;
import com.ellenia.frangoAmericanoBrasil.R;

public class PropertyViewHolder extends BaseViewHolder {

  @BindView(R.id.property_name)
  TextView name;

  @BindView(R.id.property_description)
  TextView description;

  private static int layoutId = R.layout.property;

  private PropertyViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  public static PropertyViewHolder create(ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View itemView = inflater.inflate(layoutId, parent, false);
    return new PropertyViewHolder(itemView);
  }

  @Override
  public final void bind(Object model) {
    ItemOptionsAdapter.PropertyHeader propertyHeader = (ItemOptionsAdapter.PropertyHeader) model;

    name.setText(propertyHeader.property.getName());

    // The description must be non-null. An empty one hides the view, and a non-empty one makes it
    // visible again, since a recycled row may have hidden it.
    if (propertyHeader.property.getDescription().isEmpty()) {
      description.setVisibility(View.GONE);
    } else {
      description.setVisibility(View.VISIBLE);
      description.setText(propertyHeader.property.getDescription());
    }
  }
}
