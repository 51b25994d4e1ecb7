/*
 * One configurable group of a menu item: type tells how options are chosen, and min/max bound the
 * choice. toPropertyModel copies id, name and the unparsed min/max strings, without the options,
 * which go to cart lines separately through Option.toOptionModel.
 */
package com.ellenia.direto.model;

import com.ellenia.direto.model.io.PropertyModel;

import java.util.List;

/**
 * A group of options of a menu item. min and max bound how many options (or, for TYPE_AMOUNT, how
 * many units in all) may be chosen; the server sends them as numeric text.
 */
public class Property {

    public static final String TYPE_SINGLE_CHOICE = "single_choice";
    public static final String TYPE_MULTIPLE_CHOICE = "multiple_choice";
    public static final String TYPE_AMOUNT = "amount";

    private String id;
    private String name;
    private String description;
    private String type;
    /**
     * These are kept as the server's text and passed along unparsed, so callers must handle a null
     * or non-numeric value.
     */
    private String min;
    private String max;
    private List<Option> options;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public List<Option> getOptions() {
        return options;
    }

    public boolean isSingleChoice() {
        // Calling equals on the constant makes a null type simply return false.
        return TYPE_SINGLE_CHOICE.equals(type);
    }

    /**
     * The property with its limits, as a cart line keeps it.
     */
    public PropertyModel toPropertyModel() {
        PropertyModel model = new PropertyModel();
        model.setId(id);
        model.setName(name);
        model.setMin(min);
        model.setMax(max);
        return model;
    }
}
