/*
 * Renders one menu product row and routes a tap on it to either an unavailability dialog or the
 * add-to-cart flow. bind copies an AdapterItem's product into the bound views and uses the product
 * status to decide whether the row is dimmed and whether it listens for taps. onClick then either
 * shows the product's unavailable message or, once the store is confirmed open, calls
 * selectContent. selectContent logs an analytics event and asks the StorePresenter about delivery
 * availability. Depending on the presenter's answers, the user may first pick an address or
 * takeout, and then startAddToCart opens the cart screen and reports a successful add.
 */
package com.ellenia.direto.holders.menu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ellenia.direto.adapters.MenuAdapter;
import com.ellenia.direto.base.BaseFragment;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.base.DeliveryImageUrl;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.fragments.StoreFragment;
import com.ellenia.direto.holders.BaseViewHolder;
import com.ellenia.direto.model.Address;
import com.ellenia.direto.model.Item;
import com.ellenia.direto.presenters.StorePresenter;
import com.ellenia.direto.utils.Analytics;
import com.ellenia.direto.utils.ColorUtil;
import com.ellenia.direto.utils.OnNextSubscriber;
import com.ellenia.direto.utils.TextHelper;
import com.ellenia.frangoAmericanoBrasil.R;

/**
 * Keeps the last bound row in item, and onClick and selectContent read it, so taps always act on
 * the product bound most recently.
 */
public class MenuItemViewHolder extends BaseViewHolder implements View.OnClickListener {

    /**
     * create inflates this layout; because the field is static and not final, a change to it
     * applies to every holder created afterwards.
     */
    protected static int layoutId = R.layout.menu_item;

    @BindView(R.id.menu_item_content) public View content;
    @BindView(R.id.item_image) public ImageView image;
    @BindView(R.id.item_name) TextView name;
    @BindView(R.id.item_description) TextView description;
    @BindView(R.id.item_status_price) TextView statusOrPrice;
    @BindView(R.id.starting_at) public TextView startingAt;

    /**
     * bind sets this field, and the click paths read item.product, so the row's listener is only
     * attached after a bind.
     */
    MenuAdapter.AdapterItem item;
    final StoreFragment fragment;
    private final Analytics analytics;
    /**
     * The constructor computes this once per holder as ColorUtil.blend of the theme's primary
     * color and the constant 0xffffff, and every in-stock bind reuses it as the price text color.
     */
    private int lightPrimaryColor;

    private MenuItemViewHolder(View itemView, StoreFragment fragment, Analytics analytics) {
        super(itemView);
        this.fragment = fragment;
        this.analytics = analytics;
        this.lightPrimaryColor = ColorUtil.blend(
                ContextCompat.getColor(fragment.getContext(), R.color.colorPrimary),
                0xffffff);
        // Binding runs last, so the view fields stay null until this call and the constructor must
        // not touch them before it.
        ButterKnife.bind(this, itemView);
    }

    public static MenuItemViewHolder create(ViewGroup parent,
                                            StoreFragment fragment,
                                            Analytics analytics) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the root's layout parameters are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent,false);
        return new MenuItemViewHolder(view, fragment, analytics);
    }

    /**
     * A holder is reused for other rows, so each branch below resets every property the other
     * branch sets: alphas, background, text color, clickability and listener.
     */
    @Override
    public final void bind(Object data) {
        // Throws ClassCastException unless data is a MenuAdapter.AdapterItem; the intermediate
        // ItemRow cast adds no further check.
        this.item = (MenuAdapter.AdapterItem) ((MenuAdapter.ItemRow) data);
        Application application = DeliveryApplication.getInstance();

        name.setText(item.product.getName());
        description.setText(item.product.getDescription());

        // A product counts as out of stock only for status SHORT_SUPPLY or UNAVAILABLE; any other
        // status, including one that is not ACTIVE, shows its price and gets the click listener.
        boolean outOfStock = item.product.getStatus().equals("SHORT_SUPPLY")
                || item.product.getStatus().equals("UNAVAILABLE");

        // The starting_at label appears only for in-stock products whose price type is CUSTOM; for
        // example, an UNAVAILABLE CUSTOM product hides it and shows the short-supply text instead.
        if (!outOfStock
                && "CUSTOM".equals(item.product.getPriceType())) {
            startingAt.setVisibility(View.VISIBLE);
        } else {
            startingAt.setVisibility(View.GONE);
        }

        if (outOfStock) {
            image.setAlpha(0.5f);
            name.setAlpha(0.7f);
            description.setAlpha(0.7f);
            content.setBackgroundColor(ContextCompat.getColor(application, R.color.almost_white));
            statusOrPrice.setTextColor(ContextCompat.getColor(application, R.color.red));
            statusOrPrice.setText(application.getString(R.string.short_supply));
            // An out-of-stock row reacts to taps only when it has a non-empty unavailable message
            // to show; otherwise the listener is cleared so the row stays inert.
            if (item.product.getUnavailableMessage() != null
                    && !item.product.getUnavailableMessage().isEmpty()) {
                content.setClickable(true);
                content.setOnClickListener(this);
            } else {
                content.setClickable(false);
                content.setOnClickListener(null);
            }
        } else {
            image.setAlpha(1.0f);
            name.setAlpha(1.0f);
            description.setAlpha(1.0f);
            content.setBackgroundColor(ContextCompat.getColor(application, R.color.white));
            // Uses the blend computed in the constructor, not the raw primary color.
            statusOrPrice.setTextColor(lightPrimaryColor);
            statusOrPrice.setText(item.product.getPriceText());
            content.setClickable(true);
            content.setOnClickListener(this);
        }

        // An empty image URL hides the image entirely; otherwise Glide loads the image through
        // DeliveryImageUrl, shows the placeholder color until it arrives and crops it to fill the
        // view.
        if (item.product.getImageUrl().isEmpty()) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            Glide.with(name.getContext())
                    .load(new DeliveryImageUrl(item.product.getImageUrl()))
                    .placeholder(R.color.image_placeholder)
                    .centerCrop()
                    .into(image);
        }
    }

    /**
     * ACTIVE status opens the item whether or not a message exists, and a non-ACTIVE product with
     * a message shows the dialog. A non-ACTIVE product without a message does nothing, even when
     * bind treated it as in stock and made it tappable.
     */
    @Override
    public void onClick(View v) {

        boolean hasMessage = item.product.getUnavailableMessage() != null
                && !item.product.getUnavailableMessage().isEmpty();

        if (hasMessage || item.product.getStatus().equals("ACTIVE")) {
            // only an unavailable product with a message shows the dialog; everything else opens the item
            if (!(hasMessage && !item.product.getStatus().equals("ACTIVE"))) {
                // When the fragment reports the store closed, checkStoreOpen is asked again, and
                // selectContent runs only if it emits true; a false answer drops the tap without
                // feedback.
                if (!fragment.isStoreOpen()) {
                    fragment.checkStoreOpen(new OnNextSubscriber() {
                        @Override
                        public void onNext(Object obj) {
                            Boolean isOpen = (Boolean) obj;
                            if (isOpen) {
                                selectContent();
                            }
                        }
                    });
                } else {
                    selectContent();
                }
            } else {
                // turn the HTML list of the message into bulleted lines
                String message = TextHelper.firstNonEmpty(new String[]{item.product.getUnavailableMessage()})
                        .replaceAll("\\<ul\\>", "<br>")
                        .replaceAll("\\<\\/ul\\>", "<br>")
                        .replaceAll("\\<li\\>", "<br>  &nbsp&nbsp&nbsp\u2022 ")
                        .replaceAll("\\<\\/li\\>", "")
                ;
                // Example: "<ul><li>A</li></ul>" becomes "<br><br>  &nbsp&nbsp&nbsp• A<br>". The
                // fragment's context must be an AppCompatActivity, or the cast throws.
                new AlertDialog.Builder(fragment.getContext())
                        .setTitle(R.string.product_unavailable)
                        .setMessage(Html.fromHtml(message))
                        .setNegativeButton(R.string.ok, (dialog, which) -> {
                            // The dismiss button only closes the dialog; nothing is selected or
                            // added.
                            dialog.dismiss();
                        })
                        .setCancelable(true)
                        .show();
            }
        }
    }

    /**
     * Logs a select_content analytics event, then asks the presenter whether the store can
     * deliver, and only a true answer goes straight to startAddToCart. On false, if
     * getUnavailableMessage emits true the user chooses between delivery and takeout; otherwise
     * the address picker opens directly.
     */
    private void selectContent() {
        Bundle bundle = new Bundle();
        // The id is sent as a string, and item_name carries the product title, not the name shown
        // in the row.
        bundle.putString("item_id", String.valueOf(item.product.getId()));
        bundle.putString("item_name", item.product.getTitle());
        bundle.putString("content_type", "item");
        analytics.eventLogger.logEvent("select_content", bundle);
        StorePresenter presenter = (StorePresenter) fragment.presenter;
        presenter.getStoreAvailability(new OnNextSubscriber() {
            @Override
            public void onNext(Object obj) {
                Boolean isAbleToShip = (Boolean) obj;
                if (!isAbleToShip) {
                    StorePresenter presenter = (StorePresenter) fragment.presenter;
                    presenter.getUnavailableMessage(new OnNextSubscriber() {
                        @Override
                        public void onNext(Object obj) {
                            Boolean hasUnavailableMessage = (Boolean) obj;
                            // Each of the two buttons saves an address before opening the cart;
                            // closing the dialog by back or an outside tap saves nothing and opens
                            // nothing.
                            if (hasUnavailableMessage) {
                                new AlertDialog.Builder(fragment.getContext())
                                        .setTitle(R.string.delivery_method)
                                        .setMessage(R.string.delivery_method_description)
                                        .setPositiveButton(R.string.delivery_method_conventional,
                                                (dialog, which) -> {
                                                    dialog.dismiss();
                                                    Intent intent = IntentsFactory
                                                            .createAddressIntent(fragment.getActivity());
                                                    // The picker's result is handled on the fragment
                                                    // carried in the result, which is used both to save
                                                    // the address and to open the cart, instead of the
                                                    // captured fragment field.
                                                    fragment.startForResult(intent)
                                                            .doOnNext(result -> {
                                                                // When the picker returns no data, no address is
                                                                // saved and the cart is not opened.
                                                                if (result.data != null) {
                                                                    ((StorePresenter) result.fragment.presenter)
                                                                            .saveAddress((Address) result.data.getParcelableExtra("resultAddress"));
                                                                    startAddToCart(result.fragment, item.product);
                                                                }
                                                            })
                                                            .subscribe();
                                                })
                                        .setNegativeButton(R.string.delivery_method_takeout,
                                                (dialog, which) -> {
                                                    dialog.dismiss();
                                                    // Takeout stores an address marked only as takeout.
                                                    // The cart then opens without the address picker.
                                                    Address address = Address
                                                            .builder()
                                                            .setType(1)
                                                            .build();
                                                    // As in the picker paths, the address is saved
                                                    // before startAddToCart is called.
                                                    StorePresenter presenter = (StorePresenter) fragment.presenter;
                                                    presenter.saveAddress(address);
                                                    startAddToCart(fragment, item.product);
                                                })
                                        .setCancelable(true)
                                        .show();
                            } else {
                                // Without an unavailable message the user gets no choice, and the
                                // address picker opens with the same save-then-add handling as the
                                // delivery button.
                                Intent intent = IntentsFactory
                                        .createAddressIntent(fragment.getActivity());
                                fragment.startForResult(intent)
                                        .doOnNext(result -> {
                                            if (result.data != null) {
                                                ((StorePresenter) result.fragment.presenter)
                                                        .saveAddress((Address) result.data.getParcelableExtra("resultAddress"));
                                                startAddToCart(result.fragment, item.product);
                                            }
                                        })
                                        .subscribe();
                            }
                        }
                    });
                } else {
                    startAddToCart(fragment, item.product);
                }
            }
        });
    }

    /**
     * Opens the add-to-cart screen for the product; only a RESULT_OK return shows the
     * added_to_cart text with the product name through showError. Nothing runs until subscribe is
     * called at the end of the chain.
     */
    static void startAddToCart(BaseFragment fragment, Item product) {
        fragment.startForResult(IntentsFactory.createAddToCartIntent(fragment.getContext(), product))
                .map(result -> {
                    // The message and its resources come from the fragment carried in the result,
                    // not from the one passed in.
                    BaseFragment f = result.fragment;
                    if (result.resultCode == Activity.RESULT_OK) {
                        f.showError(f.getResources()
                                .getString(R.string.added_to_cart, product.getName()));
                    }
                    // The mapped result code is not used further by this chain; map is there only
                    // for the side effect above.
                    return result.resultCode;
                })
                .subscribe();
    }

}
