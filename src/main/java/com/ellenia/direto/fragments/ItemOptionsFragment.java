/*
 * Lets the user pick options for one menu item before adding it to the cart, with
 * ItemOptionsPresenter doing the loading and cart work. The item comes from saved state, from the
 * "item" argument, or, for a nonzero cart_item_to_edit id, through the presenter once the store is
 * ready. setItem feeds itemSubject, whose subscriber in initViews builds a new ItemOptionsAdapter
 * and pushes it to adapterSubject. setQuantity and setColor subscribe to adapterSubject, so their
 * changes reach that adapter and any later one. Both are BehaviorSubjects, so a subscriber added
 * late still receives the latest value.
 */
package com.ellenia.direto.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellenia.direto.adapters.ItemOptionsAdapter;
import com.ellenia.direto.adapters.ItemOptionsAdapter.PropertyHasOptions;
import com.ellenia.direto.adapters.ItemOptionsAdapter.PropertyRows;
import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.BaseFragment;
import com.ellenia.direto.interfaces.presenters.BasePresenter;
import com.ellenia.direto.model.Item;
import com.ellenia.direto.model.Property;
import com.ellenia.direto.presenters.ItemOptionsPresenter;
import com.ellenia.direto.presenters.ItemOptionsLoadCategories;
import com.ellenia.direto.utils.Analytics;
import com.ellenia.direto.utils.ColorUtil;
import com.ellenia.direto.utils.SnappingLinearLayoutManager;
import com.ellenia.direto.widgets.DeliveryItemAnimator;
import com.ellenia.frangoAmericanoBrasil.R;

import icepick.State;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Action1;
import rx.internal.operators.OperatorToObservableList;
import rx.observables.BlockingObservable;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

public class ItemOptionsFragment extends BaseFragment {
  /**
   * Colour string set by setColor; initViews parses it for the toolbar background.
   */
  public String toolbarColor;
  @BindView(R.id.finish_button) Button mAddToCartButton;
  @BindView(R.id.loading) View mLoading;
  @BindView(R.id.container) View mContainer;
  public @BindView(R.id.toolbar) Toolbar mToolBar;
  @BindView(R.id.coordinatorLayout) View mCoordinator;
  @BindView(R.id.total) TextView mTotalTextView;
  @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
  ItemOptionsAdapter adapter;
  public BehaviorSubject<ItemOptionsAdapter> adapterSubject;
  private BehaviorSubject<Item> itemSubject;
  LinearLayoutManager layoutManager;
  @State boolean isLoading = false;
  @State protected Item mItem;
  @State protected Double mTotalItemPrice = 0d;
  Analytics analytics;

  @Override public final void onCreate(Bundle savedInstanceState) {
    // Created before any setItem call in this method, so an item pushed during onCreate is held by
    // the BehaviorSubject until a subscriber arrives.
    itemSubject = BehaviorSubject.create();
    adapterSubject = BehaviorSubject.create();
    super.onCreate(savedInstanceState);
    Item argsItem = getArgumentsOrEmpty().getParcelable("item");
    // getLong returns 0 when the key is missing, so 0 means there is no cart line to edit.
    Long cartItemId = getArgumentsOrEmpty().getLong("cart_item_to_edit");

    if (mItem != null) {
      setItem(mItem);
    } else if (argsItem != null) {
      setItem(argsItem);
    } else {
      // With no item and no cart id the screen has nothing to show: it logs and closes the
      // activity, and the early return leaves analytics unset.
      if (cartItemId == 0L) {
        Timber.e(new Throwable(), "Item was not passed");
        getActivity().finish();
        return;
      } else {
        ItemOptionsPresenter presenter = (ItemOptionsPresenter) this.presenter;
        // The item arrives later: ItemOptionsLoadCategories for this cart id runs once the
        // presenter reports the store ready.
        presenter.whenStoreReady(ItemOptionsLoadCategories.create(presenter, cartItemId));
      }
    }
    analytics = Analytics.getInstance(getActivity());
  }

  /**
   * Falls back to an empty Bundle so the lookups in onCreate yield null and 0 instead of failing
   * when no arguments were set.
   */
  private Bundle getArgumentsOrEmpty() {
    Bundle arguments;
    if (getArguments() == null) {
      Timber.e(new Throwable(), "getArguments() returning null");
      arguments = new Bundle();
    } else {
      arguments = getArguments();
    }
    return arguments;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_item_options, container, false);
  }

  @Override protected final BasePresenter createPresenter() {
    return new ItemOptionsPresenter();
  }

  @Override protected final View getSnackbarView() {
    return mCoordinator;
  }

  @Override protected final void initViews() {
    mToolBar.setBackgroundColor(ColorUtil.parseColor(toolbarColor));
    ((AppCompatActivity) getActivity()).setSupportActionBar(mToolBar);
    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        getActivity().onBackPressed();
      }
    });
    // Stays unclickable until the item subscriber below runs.
    mAddToCartButton.setClickable(false);
    mAddToCartButton.setText(getResources().getString(R.string.add_to_cart));
    updateLoadingState();
    // Receives the current item at once if setItem already ran, and each later one; every emission
    // logs view_item, retitles the toolbar and rebuilds the list.
    itemSubject.subscribe(new Action1<Item>() {
      @Override public void call(Item item) {
        mItem = item;
        mAddToCartButton.setClickable(true);
        Analytics analytics = ItemOptionsFragment.this.analytics;
        String itemId = String.valueOf(mItem.getId());
        String name = mItem.getName();
        Bundle bundle = new Bundle();
        bundle.putString("item_id", itemId);
        bundle.putString("item_name", name);
        // The category sent is the stored store_id, or 0 when none is saved.
        bundle.putString("item_category", String.valueOf(AppPreferences.getInstance().getLong("store_id", 0L)));
        analytics.eventLogger.logEvent("view_item", bundle);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(mItem.getTitle());

        // A new adapter is built for each emitted item, and adapterSubject hands it to
        // setQuantity and setColor subscribers.
        adapter = new ItemOptionsAdapter(ItemOptionsFragment.this, mItem);
        adapterSubject.onNext(adapter);
        mRecyclerView.setAdapter(adapter);
        layoutManager = new SnappingLinearLayoutManager(getActivity(), 1, false, R.dimen.scroll_offset);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DeliveryItemAnimator());
        // Reapplies mTotalItemPrice, which is 0 until setTotalPrice runs and is kept across
        // recreation by Icepick.
        setTotalPrice(mTotalItemPrice);
      }
    });
  }

  @Override public final void showLoading() {
    isLoading = true;
    updateLoadingState();
  }

  @Override public final void hideLoading() {
    isLoading = false;
    updateLoadingState();
  }

  private void updateLoadingState() {
    if (isLoading) {
      mAddToCartButton.setVisibility(View.INVISIBLE);
      mLoading.setVisibility(View.VISIBLE);
    } else {
      mAddToCartButton.setVisibility(View.VISIBLE);
      // Every switch to not loading fades the button in again from fully transparent.
      mAddToCartButton.setAlpha(0);
      mAddToCartButton.animate().alpha(1).start();
      mLoading.setVisibility(View.GONE);
    }
  }

  @Override public final void showError(String message) {
    Snackbar.make(mCoordinator, message, Snackbar.LENGTH_LONG).show();
  }

  public final void setProperties(List<Property> properties) {
    ItemOptionsAdapter adapter = this.adapter;
    // The old row count is taken before clearing, so notifyItemRangeRemoved reports exactly the
    // rows that vanished.
    int size = adapter.items.size();
    adapter.items.clear();
    adapter.notifyItemRangeRemoved(0, size);
    adapter.addHeader();
    adapter.addItemAmount();
    // Only properties passing PropertyHasOptions are kept; PropertyRows expands each into its
    // rows, and the stream is collected synchronously into one list, which is empty when nothing
    // passes.
    adapter.items.addAll((List) BlockingObservable.from(Observable.from(properties)
        .filter(PropertyHasOptions.create())
        .flatMap(PropertyRows.create())
        .lift(OperatorToObservableList.instance())).firstOrDefault(new ArrayList()));
    // Final order: header, amount row, property rows, then the note. This notification covers
    // everything but the note, which is announced next; for example, 5 property rows give 7 rows
    // inserted here and the note at position 7.
    adapter.notifyItemRangeInserted(0, adapter.items.size());
    adapter.items.add(new ItemOptionsAdapter.Note());
    adapter.notifyItemInserted(adapter.items.size() - 1);
  }

  public final void setTotalPrice(Double price) {
    mTotalItemPrice = price;
    NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.getDefault());
    // Currency.getInstance needs an ISO 4217 code in R.string.currency; the device locale still
    // decides separators and symbol placement.
    formatter.setCurrency(Currency.getInstance(getString(R.string.currency)));
    mTotalTextView.setText(formatter.format(mTotalItemPrice));
  }

  /* events */

  @OnClick(R.id.finish_button) public void onClickAddToCart(View view) {
    ((ItemOptionsPresenter) this.presenter).addToCart();
  }

  /* set */

  public final void setAddToCartEnabled(boolean enabled) {
    // Only clickability changes; the button looks the same.
    mAddToCartButton.setClickable(enabled);
  }

  public final void finishAddingToCart(boolean deepLink) {
    String itemId = String.valueOf(mItem.getId());
    String name = mItem.getName();
    String itemCategory = "item";
    // The logged price is the current total from setTotalPrice.
    double price = mTotalItemPrice;
    String currencySymbol = analytics.context.getString(R.string.currency);
    Bundle bundle = new Bundle();
    bundle.putString("item_id", itemId);
    bundle.putString("item_name", name);
    bundle.putString("item_category", itemCategory);
    bundle.putDouble("price", price);
    bundle.putString("currency", currencySymbol);
    analytics.eventLogger.logEvent("add_to_cart", bundle);
    getActivity().setResult(Activity.RESULT_OK);
    getActivity().finish();

    // The cart transition animation is used only when the screen was not opened from a deep link.
    if (!deepLink) {
      getActivity().overridePendingTransition(R.anim.nothing, R.anim.activity_go_to_cart);
    }
  }

  public final void scrollToPropertyHeader(String id) {
    if(adapter != null) {
      ItemOptionsAdapter adapter = this.adapter;
      int i = 0;
      // Linear search for the first row of view type 2, treated as a PropertyHeader, whose
      // property id equals id; i ends at -1 when there is none, and then nothing scrolls.
      while (true) {
        if (i >= adapter.items.size()) {
          i = -1;
          break;
        }
        ItemOptionsAdapter.AdapterItem adapterItem = adapter.items.get(i);
        if (adapterItem.getViewType() == 2
            && ((ItemOptionsAdapter.PropertyHeader) adapterItem).property.getId().equals(id)) {
          break;
        }
        i++;
      }
      if (i != -1) {
        mRecyclerView.smoothScrollToPosition(i);
      }
    }
  }

  public final void setQuantity(final int quantity) {
    // Applies to the current adapter and to every adapter created later. The quantity row is
    // updated only while it is in the list.
    adapterSubject.subscribe(new Action1<ItemOptionsAdapter>() {
      @Override public void call(ItemOptionsAdapter adapter) {
        adapter.amountItem.quantity = quantity;
        if (adapter.items.indexOf(adapter.amountItem) >= 0) {
          adapter.notifyItemChanged(adapter.items.indexOf(adapter.amountItem));
        }
      }
    });
  }

  /**
   * Paints the toolbar, and the header of the current and every later adapter, in the store's
   * colour.
   */
  public final void setColor(String color) {
    // Stored so that initViews can repaint the toolbar if the views are set up after this call.
    toolbarColor = color;
    mToolBar.setBackgroundColor(ColorUtil.parseColor(color));
    adapterSubject.subscribe(ApplyThemeColor.create(color));
  }

  public final void setItem(Item item) {
    // Emits to itemSubject, which rebuilds the adapter once initViews has subscribed, and hands
    // the same item to the presenter.
    itemSubject.onNext(item);
    ItemOptionsPresenter presenter = (ItemOptionsPresenter) this.presenter;
    presenter.setItem(item);
  }

  public final void showErrorAndClose(String message){
    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    getActivity().finish();
  }

  /**
   * adapterSubject subscriber that writes the colour into the adapter's theme and its coloured
   * row, then refreshes that row; Color.parseColor throws on a string it cannot parse.
   */
  private static final class ApplyThemeColor implements Action1 {
    private final String color;

    private ApplyThemeColor(String color) {
      this.color = color;
    }

    public static Action1 create(String color) {
      return new ApplyThemeColor(color);
    }

    @Override
    public void call(Object obj) {
      ItemOptionsAdapter adapter = (ItemOptionsAdapter) obj;
      adapter.themeColor = Color.parseColor(this.color);
      adapter.coloredItem.color = this.color;
      adapter.notifyItemChanged(adapter.items.indexOf(adapter.coloredItem));
    }
  }
}
