/*
 * Builds a purchase screen that lists the in-app, subscription and external products named in the
 * launching intent, and shows whether each one is purchased according to the shared
 * BillingManager. Product ids arrive as serialized maps of id to type in intent extras and are
 * read through getProductsFromExtra. loadProducts turns them into product detail queries, and each
 * result comes back through onProductsLoaded, which rebuilds the matching section of cards. The
 * activity receives billing callbacks only between onResume and onPause, while it is registered
 * with the manager. onCreate binds the views and shows progress, onPostCreate replays the
 * launching intent, and each billing connection then issues the product and purchase queries
 * again.
 */
package com.calranix.android.dynamic.billing.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.android.billingclient.api.QueryProductDetailsParams;

import com.android.billingclient.api.Purchase;
import product.ProductOffer.Validity;
import com.google.android.gms.internal.play_billing.v1_2;
import com.google.android.material.internal.ViewUtils;
import com.calranix.android.dynamic.billing.model.base.DynamicProduct;
import com.calranix.android.dynamic.billing.model.factory.External;
import com.calranix.android.dynamic.support.view.DynamicHeader;
import com.calranix.android.dynamic.support.view.base.DynamicInfoView;
import com.calranix.matrix.R;
import com.calranix.matrix.billing.product.PalettesKey;
import com.calranix.matrix.controller.MultiDelegate;

import action.ClickAction;

import app.AppInfo;

import bar.AnchorHelper;
import bar.MessageBar;

import callback.BillingCallbacks;

import click.BillingClickListener;
import click.ProductClickListener;

import favorites.MatrixActionListener;

import layout.LayoutHelper;

import billingmanager.BillingManager;

import offer.DiscountInfo;
import offer.OfferDetails;
import offer.PurchaseItem;

import params.ParamsBuilder;

import pricing.PricingPhases;

import product.BillingSession;
import product.Price;
import product.ProductDetails;
import product.ProductOffer;
import product.ProductParams;
import product.ProductRef;
import product.SubscriptionDetails;

import app.activity.MainActivity;

import text.HtmlParser;

import transition.TransitionHelper;

import util.DurationFormatter;
import util.LinkHelper;

import views.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * This activity will provide premium purchases using {@link BillingManager}.
 *
 * <p>Extend this activity to quickly get started without implementing the
 * {@link callback.BillingCallbacks}.
 */
public class DynamicBillingActivity extends MainActivity implements BillingCallbacks {

    /**
     * Root view of the this activity.
     */
    public ViewGroup rootView;

    /**
     * Main layout which contains in-apps.
     */
    public ViewGroup inAppsLayout;

    /**
     * Container for in-apps products.
     */
    public ViewGroup inAppsContainer;

    /**
     * Container for external products.
     */
    public ViewGroup externalsContainer;

    /**
     * Main layout which contains subscriptions.
     */
    public ViewGroup subscriptionsLayout;

    /**
     * Container for subscription products.
     */
    public ViewGroup subscriptionsContainer;

    /**
     * Layout to be shown when empty view is required.
     */
    public ViewGroup emptyViewCard;

    /**
     * Flag to show the message bar anchored to the extended floating action button.
     */
    public boolean useAnchoredFab = false;

    /**
     * Tint the {@link DynamicInfoView} according to its enabled property.
     *
     * @param dynamicInfoView The {@link DynamicInfoView} to be tinted.
     * @param enabled The enabled flag to check whether the
     *                {@link DynamicInfoView} should be enabled or not.
     */
    public static void tintInfoView(@NonNull DynamicInfoView dynamicInfoView, boolean enabled) {
        // Both the icon and the status view get the same colour type, so they always match. The
        // callers in this class pass true only for purchased or installed rows, which get type 19,
        // and false for rows still to buy, which get type 3.
        if (enabled) {
            ViewHelper.setColorType(19, dynamicInfoView.getIconView());
            ViewHelper.setColorType(19, dynamicInfoView.getStatusView());
        } else {
            ViewHelper.setColorType(3, dynamicInfoView.getIconView());
            ViewHelper.setColorType(3, dynamicInfoView.getStatusView());
        }
    }

    /**
     * Called by onPostCreate with the launching intent and again for later intents. Only an intent
     * that carries an action refreshes the screen. loadExternalProducts reads the extras of
     * getIntent(), not of the intent passed in here.
     */
    @Override
    public final void onNewIntent(Intent intent, boolean fromActivity) {
        super.onNewIntent(intent, fromActivity);

        // An intent without an action, or a null intent, reaches the superclass but leaves the
        // external rows as they were.
        if (intent != null && intent.getAction() != null) {
            refreshLayout();
            loadExternalProducts();
        }
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.adb_activity_billing;
    }

    @Override
    public final Drawable getNavigationIcon() {
        return v1_2.getDrawable(getContext(), R.drawable.ads_ic_close);
    }

    @Override
    public final int getFrameLayoutRes() {
        return R.layout.ads_activity_collapsing_frame;
    }

    /**
     * The header can be absent, and then nothing is bound. Otherwise the app bar icon and title
     * are filled in, and updatePremiumInfo writes the subtitle from the current purchases and
     * external products.
     */
    @Override
    public void onAddHeader(@Nullable View header) {
        super.onAddHeader(header);

        // Without a header view there is nothing to find the icon, title or subtitle views in.
        if (header == null) {
            return;
        }

        ViewHelper.setImage((ImageView) header.findViewById(R.id.ads_header_appbar_icon),
                AppInfo.getAppIcon(this));
        ViewHelper.setText((TextView) header.findViewById(R.id.ads_header_appbar_title),
                getString(R.string.adb_purchases));

        updatePremiumInfo();
    }

    /**
     * The views are bound before anything else runs. showEmptyState, showProgress,
     * onProductsLoaded and loadExternalProducts all dereference these fields, and several of them
     * run during onPostCreate.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.adb_billing);

        setSubtitle(AppInfo.getAppName(getContext()));
        setHeaderIcon(R.drawable.adb_ic_payments);

        // These fields hold the containers that are rebuilt on every load. A layout that lacks one
        // of these ids leads to a null field and a crash when it is first used.
        rootView = findViewById(R.id.adb_billing_root);
        inAppsLayout = findViewById(R.id.adb_billing_inapps_layout);
        inAppsContainer = findViewById(R.id.adb_billing_inapps);
        externalsContainer = findViewById(R.id.adb_billing_externals);
        subscriptionsLayout = findViewById(R.id.adb_billing_subscriptions_layout);
        subscriptionsContainer = findViewById(R.id.adb_billing_subscriptions);
        emptyViewCard = findViewById(R.id.adb_billing_empty_view_card);

        DynamicHeader terms = findViewById(R.id.adb_billing_terms);

        // The terms header is shown only when the terms URL resource is non-empty. The format
        // string receives the toolbar subtitle (null when there is no toolbar) followed by that
        // URL.
        if (!TextUtils.isEmpty(getString(R.string.adb_url_terms))) {
            terms.setSubtitle(String.format(getString(R.string.adb_format_terms),
                    toolbar != null ? toolbar.getSubtitle() : null,
                    getString(R.string.adb_url_terms)));

            // Show the terms as HTML with clickable links.
            TextView subtitleView = terms.getSubtitleView();
            CharSequence subtitle = terms.getSubtitle();
            MovementMethod movementMethod = LinkMovementMethod.getInstance();
            if (subtitleView != null) {
                if (subtitle != null && !TextUtils.isEmpty(subtitle)) {
                    String text = subtitle.toString();
                    // On API 24 and above the text goes through HtmlParser, and below that through
                    // the single-argument Html.fromHtml overload. In both cases the HTML markup in
                    // the formatted terms is rendered rather than shown as raw tags.
                    subtitleView.setText(Build.VERSION.SDK_INT >= 24
                            ? HtmlParser.fromHtml(text) : Html.fromHtml(text));
                    if (movementMethod != null) {
                        subtitleView.setMovementMethod(movementMethod);
                    }
                    // The link movement method is what makes the HTML links in the subtitle
                    // respond to taps.
                    subtitleView.setVisibility(View.VISIBLE);
                } else {
                    // An empty subtitle hides the subtitle view instead of leaving a blank line
                    // under the terms title.
                    subtitleView.setVisibility(View.GONE);
                }
            }
            terms.setVisibility(View.VISIBLE);
        } else {
            // With no terms URL configured, the whole terms header is hidden (8, as View.GONE).
            ViewHelper.setVisibility(8, terms);
        }

        // The empty card and the restore button both hand this activity to BillingClickListener.
        // The integer, 0 for the card and 1 for the restore button, selects which action the
        // listener takes.
        emptyViewCard.setOnClickListener(new BillingClickListener(this, 0));

        // The extended button uses the restore icon and label, and its visibility comes from
        // fabVisibility in the superclass. showEmptyState later hides or shows it.
        setExtendedFab(R.drawable.adb_ic_restore, R.string.adb_restore, fabVisibility,
                new BillingClickListener(this, 1));

        // Progress stays visible until onProductsLoaded receives a non-empty list or
        // showEmptyState(true) stops it.
        showProgress(true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The launching intent is replayed only after onCreate has bound rootView and
        // externalsContainer, because loadExternalProducts needs both of them.
        super.onPostCreate(savedInstanceState);

        // The products come with the launching intent: it is read like a new intent once the
        // views above are set up.
        onNewIntent(getIntent(), true);
    }

    @Override
    public final void onShowMessageBar(@NonNull MessageBar messageBar) {
        // While useAnchoredFab is false, every message bar is dismissed straight away with code 3
        // and never shown. Only onPurchasesRestored writes this flag in this class, and it sets it
        // back to false.
        if (!useAnchoredFab) {
            messageBar.dismiss(3);
            return;
        }

        // Anchor the message bar to the extended floating action button.
        View anchorView = messageBar.view.findViewById(R.id.ads_fab_extended);
        // The message bar's own view must contain the extended button. If it does not, this throws
        // instead of showing an unanchored bar.
        if (anchorView == null) {
            throw new IllegalArgumentException("Unable to find anchor view with id: 2131296481");
        }

        // Any earlier AnchorHelper is detached first, so only one helper tracks the bar at a time.
        AnchorHelper previousAnchor = messageBar.anchor;
        if (previousAnchor != null) {
            previousAnchor.detach();
        }

        // The new helper listens for global layout changes only if the anchor is already attached.
        // It always listens for attach and detach events, so it can follow the anchor when that
        // state changes. The helper is stored on the bar before the bar is shown.
        AnchorHelper anchor = new AnchorHelper(messageBar, anchorView);
        if (anchorView.isAttachedToWindow()) {
            ViewUtils.addOnGlobalLayoutListener(anchorView, anchor);
        }
        anchorView.addOnAttachStateChangeListener(anchor);
        messageBar.anchor = anchor;
        messageBar.show();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.adb_menu_manage, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Both menu items open an account page in the Play Store. The subscriptions page is
        // formatted with this app's package name so that it opens for this app.
        if (item.getItemId() == R.id.adb_menu_products) {
            LinkHelper.openUrl(this, "https://play.google.com/store/account/orderhistory");
        } else if (item.getItemId() == R.id.adb_menu_subscriptions) {
            LinkHelper.openUrl(this, String.format(
                    "http://play.google.com/store/account/subscriptions?package=%1$s",
                    getPackageName()));
        }

        // The event is always passed on to the superclass, including for the two items handled
        // above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        // The activity is removed from the manager's callback list before the superclass pauses,
        // so billing results that arrive in the background do not touch these views. onResume adds
        // it back.
        BillingManager.getInstance().callbacks.remove(this);

        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // This registration comes after the superclass resume, so callbacks only begin once the
        // activity is resumed.
        BillingManager.getInstance().addCallback(this);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Menu visibility follows the two product sections, so this method has to run again
        // whenever those layouts change. onProductsLoaded calls it directly when a result is
        // empty.
        setMenuItemVisible(R.id.adb_menu_products, inAppsLayout.getVisibility() == View.VISIBLE);
        setMenuItemVisible(R.id.adb_menu_subscriptions,
                subscriptionsLayout.getVisibility() == View.VISIBLE);
        setMenuItemVisible(R.id.adb_menu_manage, inAppsLayout.getVisibility() == View.VISIBLE
                || subscriptionsLayout.getVisibility() == View.VISIBLE);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onBillingConnected(@NonNull BillingSession billingSession) {
        // Every new connection clears the empty state and issues the product queries and a
        // purchase query again. The product details come back through onProductsLoaded.
        showEmptyState(false);
        loadProducts();
        BillingManager.getInstance().queryPurchases(false);
    }

    /**
     * A disconnect leaves the screen unchanged. The next onBillingConnected rebuilds it.
     */
    @Override
    public final void onBillingDisconnected(@NonNull BillingSession billingSession) {
        // Do nothing.
    }

    @Override
    public final void onBillingEmpty() {
        showEmptyState(true);
    }

    @Override
    public final void onCancelled() {
        //  Do nothing.
    }

    /**
     * Each call rebuilds one section only. The productType of the first entry decides between
     * in-app and subscription, and every entry in the list is then rendered in that section, so
     * the other section keeps its existing cards.
     */
    @Override
    public final void onProductsLoaded(@NonNull BillingSession billingSession,
            @NonNull MultiDelegate multiDelegate) {
        // The delegate's target is treated as the list of product details and copied into a new
        // list before it is read.
        List<ProductDetails> immutableProducts = (List<ProductDetails>) multiDelegate.target;
        List<ProductDetails> mutableProducts = new ArrayList<>(immutableProducts);

        // An empty result shows the empty state, which hides both sections even if the other
        // section already had cards. The menu is then prepared again to match.
        if (mutableProducts.isEmpty()) {
            showEmptyState(true);

            if (optionsMenu != null) {
                onPrepareOptionsMenu(optionsMenu);
            }
        } else {
            showProgress(false);

            // The in-app container is cleared first, so reloading after a purchase replaces the
            // cards instead of adding a second set.
            if ("inapp".equals(((ProductDetails) mutableProducts.get(0)).productType)) {
                inAppsContainer.removeAllViews();
                ViewHelper.setVisibility(mutableProducts.isEmpty() ? 8 : 0, inAppsLayout);
                // The in-app info line is shown only when a product from the subscriptions extra
                // is purchased and some in-app id also appears in the disable-subscriptions extra.
                // Example: subscription "pro" is purchased and "lifetime" is listed in both the
                // in-app and the disable extras, so the line is shown; if no subscription is
                // purchased, it is hidden.
                ViewHelper.setVisibility(hasPurchasedProducts(
                                "com.calranix.android.dynamic.billing.intent.extra.PRODUCTS_SUBS")
                                && hasDisabledProducts(getProductsFromExtra(
                                        "com.calranix.android.dynamic.billing.intent.extra.PRODUCTS_INAPP"))
                                ? 0 : 8, findViewById(R.id.adb_billing_inapps_info));

                // A product with no one-time offers gets no card at all, not even a header.
                for (ProductDetails productDetails : mutableProducts) {
                    if (productDetails.oneTimeOffers == null) {
                        continue;
                    }

                    // Offer ids are remembered per product, so an offer id that repeats within one
                    // product adds only one row.
                    List<String> addedOffers = new ArrayList<>();
                    // A purchased product gets only the summary item built by addInAppProduct,
                    // with no offer rows. Any other product gets a one-time card with a product
                    // header and one row per distinct offer.
                    if (BillingManager.getInstance().purchases.containsKey(productDetails.productId)) {
                        addInAppProduct(inAppsContainer, productDetails,
                                R.layout.ads_layout_header_background);
                    } else {
                        View oneTime = LayoutInflater.from(this)
                                .inflate(R.layout.adb_layout_one_time, inAppsContainer, false);
                        ViewGroup oneTimeOptions = oneTime.findViewById(
                                R.id.adb_billing_one_time_options);
                        LayoutHelper.addView(inAppsContainer, oneTime, false);

                        addInAppProduct(oneTimeOptions, productDetails,
                                R.layout.adb_layout_product_header);

                        // Each offer is tried in list order, and the first occurrence of an offer
                        // id wins.
                        for (ProductOffer productOffer : (List<ProductOffer>) productDetails.oneTimeOffers) {
                            if (addedOffers.contains(productOffer.offerId)) {
                                continue;
                            }

                            // Rows are built only when the card has an options container, but the
                            // offer id is recorded either way.
                            if (oneTimeOptions != null) {
                                // The subtitle starts as the formatted price. It is rewritten as
                                // rent text only when the offer has rental details and a non-null
                                // token.
                                String offerName = productOffer.formattedPrice;
                                OfferDetails offerDetails = productOffer.rentalDetails;

                                View oneTimeOption = LayoutInflater.from(this)
                                        .inflate(R.layout.adb_layout_one_time_option,
                                                oneTimeOptions, false);
                                ViewGroup infoCard = oneTimeOption.findViewById(
                                        R.id.ads_info_card);
                                DynamicInfoView infoView = oneTimeOption.findViewById(
                                        R.id.ads_dynamic_info_view);

                                // The row title uses the product registered under the offer id.
                                // The big icon uses the product id, while the small buy-state icon
                                // also uses the offer id.
                                infoView.setTitle(BillingManager.getInstance()
                                        .getProduct(productOffer.offerId)
                                        .getTitle(infoView.getContext(), productDetails.title));
                                infoView.setIconBig(v1_2.getDrawable(
                                        infoView.getContext(), BillingManager.getInstance()
                                                .getProduct(productDetails.productId).getIcon()));

                                if (BillingManager.getInstance().purchases
                                        .containsKey(productDetails.productId)) {
                                    ViewHelper.setColorType(18, infoCard);
                                    ViewHelper.setContrastWithColorType(18, infoView);
                                    infoView.setIcon(v1_2.getDrawable(infoView.getContext(),
                                            R.drawable.adb_ic_active));
                                    infoView.setStatus(getString(R.string.adb_purchased));
                                    tintInfoView(infoView, true);
                                } else {
                                    ViewHelper.setColorType(16, infoCard);
                                    ViewHelper.setContrastWithColorType(16, infoView);
                                    infoView.setIcon(v1_2.getDrawable(infoView.getContext(),
                                            BillingManager.getInstance()
                                                    .getProduct(productOffer.offerId).getIcon()));
                                    infoView.setStatus(getString(R.string.adb_buy));
                                    tintInfoView(infoView, false);
                                }

                                // The product's default one-time offer token is set first. A
                                // non-null token on this offer then replaces it, so the row buys
                                // the offer it shows.
                                PurchaseItem purchaseItem = new PurchaseItem(8);
                                purchaseItem.productDetails = productDetails;
                                if (productDetails.getOneTimeOffer() != null) {
                                    productDetails.getOneTimeOffer().getClass();
                                    String accountId = productDetails.getOneTimeOffer().offerToken;
                                    if (accountId != null) {
                                        purchaseItem.offerToken = accountId;
                                    }
                                }

                                // A null offer token keeps the default token and the subtitle,
                                // description and status already set. An empty, non-null token
                                // throws.
                                String offerToken = productOffer.offerToken;
                                if (offerToken != null) {
                                    if (TextUtils.isEmpty(offerToken)) {
                                        throw new IllegalArgumentException("offerToken can not be empty");
                                    }
                                    purchaseItem.offerToken = offerToken;

                                    // Rental offers are shown as the rent format with the price
                                    // and the rental period text. Example: price "$2.99" and a
                                    // rental period of P3D give format(rent, "$2.99",
                                    // periodText(P3D)).
                                    if (offerDetails != null) {
                                        Context context = infoView.getContext();
                                        if (context != null) {
                                            StringBuilder builder = new StringBuilder();
                                            String expirationPeriod =
                                                    offerDetails.expirationPeriod;
                                            builder.append(String.format(
                                                    context.getString(R.string.adb_offer_rent),
                                                    offerName, v1_2.getPeriodText(context,
                                                            offerDetails.rentalPeriod)));
                                            // When an expiration period exists, the whole rent
                                            // text becomes the first argument of the expiration
                                            // format, and the expiration period text is the
                                            // second.
                                            if (expirationPeriod != null) {
                                                builder.replace(0, builder.length(),
                                                        String.format(context.getString(
                                                                R.string.adb_offer_rent_expiration),
                                                                builder, v1_2.getPeriodText(context,
                                                                        expirationPeriod)));
                                            }
                                            offerName = builder.toString();
                                        } else {
                                            // Without a context the subtitle is cleared, not left
                                            // as the bare price.
                                            offerName = null;
                                        }
                                    }

                                    infoView.setSubtitle(offerName);

                                    // Describe the discount and the validity of the offer.
                                    Context context = infoView.getContext();
                                    // The description stays empty for offers without a discount,
                                    // because validity is only appended inside the discount
                                    // branch.
                                    String description;
                                    if (context != null) {
                                        StringBuilder builder = new StringBuilder();
                                        DiscountInfo discount = productOffer.discount;
                                        if (discount != null) {
                                            Price amount = (Price) discount.amount;
                                            String discountText;
                                            // A fixed discount amount takes precedence over a
                                            // percentage. A percentage is passed as a plain
                                            // integer string, so 20 becomes "20". When both are
                                            // missing, the discount text is skipped.
                                            if (amount != null) {
                                                discountText = amount.formatted;
                                            } else {
                                                Integer percentage = (Integer) discount.percentage;
                                                if (percentage != null) {
                                                    discountText = Integer.toString(
                                                            percentage.intValue());
                                                } else {
                                                    discountText = null;
                                                }
                                            }
                                            if (discountText != null) {
                                                builder.replace(0, builder.length(),
                                                        String.format(context.getString(
                                                                R.string.adb_offer_discount),
                                                                discountText));
                                            }
                                            // length marks where the discount text ends. The
                                            // replace below swaps exactly that span for the
                                            // next-line format of the discount text and the
                                            // validity text.
                                            int length = builder.length();
                                            String format = context.getString(
                                                    R.string.ads_format_next_line);
                                            Validity validity = productOffer.validity;
                                            StringBuilder validityBuilder = new StringBuilder();
                                            if (validity != null) {
                                                Long duration = validity.duration;
                                                if (duration != null) {
                                                    validityBuilder.append(String.format(
                                                            context.getString(
                                                                    R.string.adb_offer_validity),
                                                            DurationFormatter.format(context,
                                                                    duration.longValue())));
                                                }
                                            }
                                            // Example: discount text "D" and a duration d give
                                            // format(nextLine, "D", format(validity, formatted
                                            // d)). Without a duration, the validity part is an
                                            // empty string and the line still goes through the
                                            // next-line format.
                                            builder.replace(0, length, String.format(format,
                                                    builder, validityBuilder.toString()));
                                        }
                                        description = builder.toString();
                                    } else {
                                        description = null;
                                    }
                                    infoView.setDescription(description);

                                    // An unpurchased row shows rent for rental offers and buy for
                                    // the rest, which replaces the buy status set above.
                                    if (!BillingManager.getInstance().purchases
                                            .containsKey(productDetails.productId)) {
                                        infoView.setStatus(getString(offerDetails != null
                                                ? R.string.adb_rent
                                                : R.string.adb_buy));
                                    }
                                }

                                // The one-time row listener receives the info view and the
                                // prepared purchase item, with mode 3. Subscription rows pass the
                                // active purchase and mode 4 instead.
                                infoView.setOnClickListener(
                                        new MatrixActionListener(this, productDetails, infoView,
                                                purchaseItem, 3));
                                oneTimeOptions.addView(oneTimeOption);
                            }

                            // The offer id is recorded even when no row was built, so later
                            // duplicates are skipped the same way.
                            addedOffers.add(productOffer.offerId);
                        }
                    }
                }
            } else if ("subs".equals(((ProductDetails) mutableProducts.get(0)).productType)) {
                // The subscription section is shown only when no product from the
                // disable-subscriptions extra is purchased. Passing null makes hasDisabledProducts
                // check purchases instead of a list.
                subscriptionsContainer.removeAllViews();
                ViewHelper.setVisibility(!mutableProducts.isEmpty()
                        && !hasDisabledProducts(null)
                        ? 0 : 8, subscriptionsLayout);

                // The first purchased product in this list becomes the active purchase. Its
                // presence turns the status of unpurchased plan rows from subscribe to migrate,
                // and it is handed to every plan row's listener.
                Purchase activePurchase = null;
                for (ProductDetails productDetails : mutableProducts) {
                    if (BillingManager.getInstance().purchases.containsKey(productDetails.productId)) {
                        activePurchase = (Purchase) BillingManager.getInstance().purchases
                                .get(productDetails.productId);
                        break;
                    }
                }

                // This second pass over the products builds the cards. It runs after the active
                // purchase is known, so every row sees the same value.
                for (ProductDetails productDetails : mutableProducts) {
                    if (productDetails.subscriptionOffers == null) {
                        continue;
                    }

                    // Plan ids are de-duplicated per product, in the same way offer ids are for
                    // in-app products.
                    List<String> addedPlans = new ArrayList<>();
                    if (BillingManager.getInstance().purchases.containsKey(productDetails.productId)) {
                        addSubscriptionProduct(subscriptionsContainer, productDetails,
                                R.layout.ads_layout_header_background);
                    } else {
                        View subscription = LayoutInflater.from(this)
                                .inflate(R.layout.adb_layout_subscription,
                                        subscriptionsContainer, false);
                        ViewGroup subscriptionPlans = subscription.findViewById(
                                R.id.adb_billing_subscription_plans);
                        LayoutHelper.addView(subscriptionsContainer, subscription, false);

                        addSubscriptionProduct(subscriptionPlans, productDetails,
                                R.layout.adb_layout_product_header);

                        for (SubscriptionDetails subscriptionProduct
                                : (List<SubscriptionDetails>) productDetails.subscriptionOffers) {
                            if (addedPlans.contains(subscriptionProduct.planId)) {
                                continue;
                            }

                            // Plan rows need the plans container of the card. Without it only the
                            // plan id is recorded.
                            if (subscriptionPlans != null) {
                                PricingPhases phases = subscriptionProduct.pricingPhases;
                                View subscriptionPlan = LayoutInflater.from(this)
                                        .inflate(R.layout.adb_layout_subscription_plan,
                                                subscriptionPlans, false);
                                ViewGroup infoCard = subscriptionPlan.findViewById(
                                        R.id.ads_info_card);
                                DynamicInfoView infoView = subscriptionPlan.findViewById(
                                        R.id.ads_dynamic_info_view);

                                // Title and small icon come from the product registered under the
                                // plan id, and the big icon from the product id.
                                infoView.setTitle(BillingManager.getInstance()
                                        .getProduct(subscriptionProduct.planId)
                                        .getTitle(infoView.getContext(), productDetails.title));
                                infoView.setIconBig(v1_2.getDrawable(
                                        infoView.getContext(), BillingManager.getInstance()
                                                .getProduct(productDetails.productId).getIcon()));

                                if (BillingManager.getInstance().purchases
                                        .containsKey(productDetails.productId)) {
                                    ViewHelper.setColorType(18, infoCard);
                                    ViewHelper.setContrastWithColorType(18, infoView);
                                    infoView.setIcon(v1_2.getDrawable(infoView.getContext(),
                                            R.drawable.adb_ic_active));
                                    infoView.setStatus(getString(R.string.adb_manage));
                                    tintInfoView(infoView, true);
                                } else {
                                    ViewHelper.setColorType(16, infoCard);
                                    ViewHelper.setContrastWithColorType(16, infoView);
                                    infoView.setIcon(v1_2.getDrawable(infoView.getContext(),
                                            BillingManager.getInstance()
                                                    .getProduct(subscriptionProduct.planId).getIcon()));
                                    // Example: with "pro" purchased, a row for the unpurchased
                                    // product "max" shows migrate; with nothing purchased, it
                                    // shows subscribe.
                                    infoView.setStatus(getString(activePurchase == null
                                            ? R.string.adb_subscribe
                                            : R.string.adb_migrate));
                                    tintInfoView(infoView, false);
                                }

                                // The product's one-time offer token is set first, but every plan
                                // row then overwrites it with the plan's own token.
                                PurchaseItem purchaseItem = new PurchaseItem(8);
                                purchaseItem.productDetails = productDetails;
                                if (productDetails.getOneTimeOffer() != null) {
                                    productDetails.getOneTimeOffer().getClass();
                                    String accountId = productDetails.getOneTimeOffer().offerToken;
                                    if (accountId != null) {
                                        purchaseItem.offerToken = accountId;
                                    }
                                }

                                // TextUtils.isEmpty is true for null as well as "", so every plan
                                // must have a token, or building the row throws.
                                String offerToken = subscriptionProduct.offerToken;
                                if (TextUtils.isEmpty(offerToken)) {
                                    throw new IllegalArgumentException("offerToken can not be " +
                                            "empty");
                                }
                                purchaseItem.offerToken = offerToken;

                                // The subtitle shows only the last pricing phase.
                                Context context = infoView.getContext();
                                String subtitle;
                                if (context != null) {
                                    // subList(size - 1, size) takes just that last phase, so each
                                    // plan needs at least one pricing phase. Example: three phases
                                    // give subList(2, 3).
                                    int size = phases.phases.size();
                                    subtitle = v1_2.getPricingPhasesText(context,
                                            phases.phases.subList(size - 1, size), true);
                                } else {
                                    subtitle = null;
                                }
                                infoView.setSubtitle(subtitle);
                                Context descriptionContext = infoView.getContext();
                                // The description lists all phases, and its flag is false where
                                // the subtitle passed true.
                                infoView.setDescription(descriptionContext != null
                                        ? v1_2.getPricingPhasesText(descriptionContext, phases.phases, false) : null);
                                // The plan row listener receives the active purchase, which is
                                // null when nothing in this list is purchased, along with mode 4.
                                infoView.setOnClickListener(new MatrixActionListener(this,
                                        productDetails, purchaseItem, activePurchase, 4));
                                subscriptionPlans.addView(subscriptionPlan);
                            }

                            addedPlans.add(subscriptionProduct.planId);
                        }
                    }
                }
            }

            // After either branch, the external rows are rebuilt when the manager's inventory has
            // no items but its purchases map is not empty.
            if (BillingManager.getInstance().inventory.items.isEmpty()
                    && !BillingManager.getInstance().purchases.isEmpty()) {
                loadExternalProducts();
            }
        }
    }

    @Override
    public final void onPurchasesUpdated(@NonNull BillingSession billingSession,
            List<Purchase> purchases) {
        // The purchase list itself is not read. The products are queried again, and the cards are
        // rebuilt from the manager's purchases map when the details arrive.
        loadProducts();
    }

    @Override
    public final void onPurchasesRestored(@NonNull BillingSession billingSession,
            List<Purchase> restoredPurchases) {
        // An empty restore only shows an error toast and leaves the cards as they are. A non-empty
        // restore shows a success toast and reloads the products.
        if (restoredPurchases.isEmpty()) {
            ViewHelper.showToast(this, R.string.adb_restore_error);
        } else {
            ViewHelper.showToast(this, R.string.adb_update_done);
            loadProducts();
        }

        // In both cases the flag goes back to false, so later message bars are dismissed instead
        // of being anchored.
        useAnchoredFab = false;
    }

    /**
     * Add an in-app product to the container.
     *
     * @param productContainer The container to add the product.
     * @param productDetails The product details.
     * @param headerLayoutRes The header layout resource id.
     */
    public final void addInAppProduct(@Nullable ViewGroup productContainer,
            @NonNull ProductDetails productDetails, @LayoutRes int headerLayoutRes) {
        // A null container is ignored, for example a one-time card without its options view.
        if (productContainer == null) {
            return;
        }

        String productTitle = productDetails.title;
        String productId = productDetails.productId;
        View inAppProduct;

        // A purchased product gets a full item with active colours, a purchased status, a features
        // description and a ProductClickListener with mode 0. Otherwise the given header layout is
        // inflated with only a title, an icon and a features subtitle, and no click listener.
        if (BillingManager.getInstance().purchases.containsKey(productId)) {
            inAppProduct = LayoutInflater.from(this).inflate(R.layout.adb_layout_product_item,
                    productContainer, false);
            ViewGroup infoCard = inAppProduct.findViewById(R.id.ads_info_card);
            DynamicInfoView infoView = inAppProduct.findViewById(R.id.ads_dynamic_info_view);
            infoView.setTitle(BillingManager.getInstance().getProduct(productId).getTitle(
                    infoView.getContext(), productTitle));
            infoView.setIconBig(v1_2.getDrawable(infoView.getContext(), BillingManager.getInstance()
                    .getProduct(productId).getIcon()));
            ViewHelper.setColorType(18, infoCard);
            ViewHelper.setContrastWithColorType(18, infoView);
            infoView.setIcon(v1_2.getDrawable(infoView.getContext(), R.drawable.adb_ic_active));
            infoView.setStatus(getString(R.string.adb_purchased));
            tintInfoView(infoView, true);

            // The features description is filled only when the item has a description view, and it
            // uses that view's current text colour.
            if (infoView.getDescriptionView() != null) {
                DynamicProduct product = BillingManager.getInstance().getProduct(productId);
                Context context = infoView.getContext();
                @ColorInt int color = infoView.getDescriptionView().getCurrentTextColor();

                infoView.setDescription(v1_2.getFeaturesText(context, product.features,
                        color, true, false));
            }

            // Only the purchased path sets a listener here. The header path leaves taps to the
            // offer rows below it.
            infoView.setOnClickListener(new ProductClickListener(this, productDetails, 0));
        } else {
            inAppProduct = LayoutInflater.from(this).inflate(headerLayoutRes, productContainer,
                    false);

            DynamicHeader dynamicHeader = inAppProduct.findViewById(R.id.ads_header);

            dynamicHeader.setTitle(BillingManager.getInstance().getProduct(productId)
                    .getTitle(dynamicHeader.getContext(), productTitle));

            // The icon and the features subtitle are set only when the header has a subtitle view,
            // so header layouts without one show just the title.
            if (dynamicHeader.getSubtitleView() != null) {
                dynamicHeader.setIcon(v1_2.getDrawable(dynamicHeader
                        .getContext(), BillingManager.getInstance().getProduct(productId).getIcon()));

                DynamicProduct product = BillingManager.getInstance().getProduct(productId);
                Context context = dynamicHeader.getContext();
                @ColorInt int color = dynamicHeader.getSubtitleView().getCurrentTextColor();

                dynamicHeader.setSubtitle(v1_2.getFeaturesText(context, product.features,
                        color, false, false));
            }
        }

        productContainer.addView(inAppProduct);
    }

    /**
     * Add a subscription product to the container.
     *
     * @param productContainer The container to add the product.
     * @param productDetails The product details.
     * @param headerLayoutRes The header layout resource id.
     */
    public final void addSubscriptionProduct(@Nullable ViewGroup productContainer,
            @NonNull ProductDetails productDetails, @LayoutRes int headerLayoutRes) {
        // Same null-container rule as addInAppProduct.
        if (productContainer == null) {
            return;
        }

        String productTitle = productDetails.title;
        String productId = productDetails.productId;
        View subscriptionProduct;

        // This follows addInAppProduct, except that purchased items show the manage status and
        // their listener uses mode 1 instead of 0.
        if (BillingManager.getInstance().purchases.containsKey(productId)) {
            subscriptionProduct = LayoutInflater.from(this).inflate(
                    R.layout.adb_layout_product_item, productContainer, false);
            ViewGroup infoCard = subscriptionProduct.findViewById(R.id.ads_info_card);
            DynamicInfoView infoView = subscriptionProduct.findViewById(R.id.ads_dynamic_info_view);
            infoView.setTitle(BillingManager.getInstance().getProduct(productId)
                    .getTitle(infoView.getContext(), productTitle));
            infoView.setIconBig(v1_2.getDrawable(infoView.getContext(), BillingManager.getInstance()
                    .getProduct(productId).getIcon()));
            ViewHelper.setColorType(18, infoCard);
            ViewHelper.setContrastWithColorType(18, infoView);
            infoView.setIcon(v1_2.getDrawable(infoView.getContext(), R.drawable.adb_ic_active));
            // Purchased subscriptions read manage where purchased in-app items read purchased.
            infoView.setStatus(getString(R.string.adb_manage));
            tintInfoView(infoView, true);

            if (infoView.getDescriptionView() != null) {
                DynamicProduct product = BillingManager.getInstance().getProduct(productId);
                Context context = infoView.getContext();
                @ColorInt int color = infoView.getDescriptionView().getCurrentTextColor();

                infoView.setDescription(v1_2.getFeaturesText(context, product.features,
                        color, true, false));
            }

            infoView.setOnClickListener(new ProductClickListener(this,
                    productDetails, 1));
        } else {
            subscriptionProduct = LayoutInflater.from(this).inflate(headerLayoutRes,
                    productContainer, false);

            DynamicHeader dynamicHeader = subscriptionProduct.findViewById(R.id.ads_header);

            dynamicHeader.setTitle(BillingManager.getInstance().getProduct(productId)
                    .getTitle(dynamicHeader.getContext(), productTitle));
            if (dynamicHeader.getSubtitleView() != null) {
                dynamicHeader.setIcon(v1_2.getDrawable(dynamicHeader
                        .getContext(), BillingManager.getInstance().getProduct(productId).getIcon()));

                DynamicProduct product = BillingManager.getInstance().getProduct(productId);
                Context context = dynamicHeader.getContext();
                @ColorInt int color = dynamicHeader.getSubtitleView().getCurrentTextColor();

                dynamicHeader.setSubtitle(v1_2.getFeaturesText(context, product.features,
                        color, false, false));
            }
        }

        productContainer.addView(subscriptionProduct);
    }

    /**
     * Load the in-app and subscription products from the intent.
     */
    public final void loadProducts() {
        // The premium line is refreshed before any query, so it reflects the purchases map already
        // held by the manager.
        updatePremiumInfo();

        // Each extra gets its own query. When the manager is not both ready and connected, connect
        // is called instead; onBillingConnected calls this method, so a later connection callback
        // issues the query again.
        ArrayList<ProductRef> products = getProductsFromExtra(
                "com.calranix.android.dynamic.billing.intent.extra.PRODUCTS_INAPP");
        if (!products.isEmpty()) {
            BillingManager billingManager = BillingManager.getInstance();
            ParamsBuilder builder = new ParamsBuilder(26);
            builder.setProductList(products);
            if (builder.productList == null) {
                throw new IllegalArgumentException("Product list must be set to a non empty list.");
            }
            QueryProductDetailsParams params = builder.build();
            // Both queries report to the manager's productDetailsListener. Each result becomes its
            // own onProductsLoaded call, which is why that method handles one product type at a
            // time.
            if (billingManager.isReady() && billingManager.isConnected()) {
                billingManager.client.queryProductDetails(params,
                        billingManager.productDetailsListener);
            } else {
                billingManager.connect();
            }
        } else {
            // Without in-app ids no query runs and the in-app section is hidden. The subscription
            // block below follows the same rule.
            ViewHelper.setVisibility(8, inAppsLayout);
        }

        // The same list variable is reused for the subscription ids. Each query is built from its
        // own freshly read list.
        products = getProductsFromExtra(
                "com.calranix.android.dynamic.billing.intent.extra.PRODUCTS_SUBS");
        if (!products.isEmpty()) {
            BillingManager billingManager = BillingManager.getInstance();
            ParamsBuilder builder = new ParamsBuilder(26);
            builder.setProductList(products);
            if (builder.productList == null) {
                throw new IllegalArgumentException("Product list must be set to a non empty list.");
            }
            QueryProductDetailsParams params = builder.build();
            if (billingManager.isReady() && billingManager.isConnected()) {
                billingManager.client.queryProductDetails(params,
                        billingManager.productDetailsListener);
            } else {
                billingManager.connect();
            }
        } else {
            ViewHelper.setVisibility(8, subscriptionsLayout);
        }
    }

    /**
     * Load the external products from the intent.
     */
    public final void loadExternalProducts() {
        // A transition starts on the root view before the container changes, so the cleared and
        // re-added rows animate.
        TransitionHelper.getInstance().beginTransition(rootView);

        ArrayList<ProductRef> externalProducts = getProductsFromExtra(
                "com.calranix.android.dynamic.billing.intent.extra.PRODUCTS_EXTERNAL");
        // The container is cleared on every call, so being called from both onNewIntent and
        // onProductsLoaded does not duplicate rows. It is hidden when the external extra is empty.
        externalsContainer.removeAllViews();
        ViewHelper.setVisibility(externalProducts.isEmpty() ? 8 : 0, externalsContainer);

        for (ProductRef productRef : externalProducts) {
            // Every id in the external extra must map to an External product in the manager, which
            // is also cast to PalettesKey for its package name. Any other product type throws
            // ClassCastException here.
            External external = (External) BillingManager.getInstance()
                    .getProduct(productRef.productId);

            View externalProduct = LayoutInflater.from(this)
                    .inflate(R.layout.adb_layout_product_item, externalsContainer, false);
            ViewGroup infoCard = externalProduct.findViewById(R.id.ads_info_card);
            DynamicInfoView infoView = externalProduct.findViewById(R.id.ads_dynamic_info_view);
            infoView.setTitle(external.getTitle(externalsContainer.getContext(), null));
            infoView.setSubtitle(getString(R.string.adb_product_external_google_play));
            infoView.setIconBig(v1_2.getDrawable(
                    externalsContainer.getContext(), R.drawable.adb_ic_shop));

            // The package name, not the product id, drives both the state check below and the
            // description lookup.
            String packageName = ((PalettesKey) external).packageName;
            // When v1_2.Y returns true for the package, the row gets the active colours, icon and
            // the installed status. Otherwise it gets the buy colours, the key icon and the buy
            // status.
            if (v1_2.Y(externalsContainer.getContext(), packageName)) {
                ViewHelper.setColorType(18, infoCard);
                ViewHelper.setContrastWithColorType(18, infoView);
                infoView.setIcon(v1_2.getDrawable(externalsContainer.getContext(),
                        R.drawable.adb_ic_active));
                infoView.setStatus(getString(R.string.adb_installed));
                tintInfoView(infoView, true);
            } else {
                ViewHelper.setColorType(16, infoCard);
                ViewHelper.setContrastWithColorType(16, infoView);
                infoView.setIcon(v1_2.getDrawable(externalsContainer.getContext(), R.drawable.adk_ic_key));
                infoView.setStatus(getString(R.string.adb_buy));
                tintInfoView(infoView, false);
            }

            if (infoView.getDescriptionView() != null) {
                // The description comes from the product registered under the package name. Its
                // flag is the same v1_2.Y result that chose the row styling.
                DynamicProduct product = BillingManager.getInstance()
                        .getProduct(external.packageName);
                Context context = infoView.getContext();
                @ColorInt int color = infoView.getDescriptionView().getCurrentTextColor();

                infoView.setDescription(v1_2.getFeaturesText(context, product.features,
                        color, v1_2.Y(externalsContainer
                                .getContext(), packageName), false));
            }

            // Taps go to a ClickAction with code 6, which holds the External product.
            infoView.setOnClickListener(new ClickAction(this, 6, external));
            LayoutHelper.addView(externalsContainer, externalProduct, false);
        }
    }

    /**
     * Update the empty state.
     *
     * @param showEmptyState {@code true} to show empty state.
     */
    public final void showEmptyState(boolean showEmptyState) {
        // The two states mirror each other. true stops progress, hides both sections, shows the
        // empty card and hides the restore button; false shows both sections and the button and
        // hides the card. The false path leaves progress as it is.
        if (showEmptyState) {
            showProgress(false);

            ViewHelper.setVisibility(8, inAppsLayout);
            ViewHelper.setVisibility(8, subscriptionsLayout);
            ViewHelper.setVisibility(0, emptyViewCard);

            // Hiding the restore button here means restore is only reachable while products can be
            // shown.
            setExtendedFabVisibility(8);
        } else {
            ViewHelper.setVisibility(0, inAppsLayout);
            ViewHelper.setVisibility(0, subscriptionsLayout);
            ViewHelper.setVisibility(8, emptyViewCard);

            setExtendedFabVisibility(0);
        }
    }

    /**
     * Update the progress state.
     *
     * @param showProgress {@code true} to show progress.
     */
    public final void showProgress(boolean showProgress) {
        // The transition starts on the root view first, so the progress and header changes animate
        // together.
        TransitionHelper.getInstance().beginTransition(rootView);

        if (showProgress) {
            ViewHelper.setVisibility(0, findViewById(R.id.adb_billing_progress));
            // Both info lines are hidden while loading, because their visibility depends on
            // purchase data that is not ready yet.
            ViewHelper.setVisibility(8, findViewById(R.id.adb_billing_inapps_header));
            ViewHelper.setVisibility(8, findViewById(R.id.adb_billing_inapps_info));
            ViewHelper.setVisibility(8, findViewById(R.id.adb_billing_subscriptions_header));
            ViewHelper.setVisibility(8, findViewById(R.id.adb_billing_subscriptions_info));
        } else {
            ViewHelper.setVisibility(8, findViewById(R.id.adb_billing_progress));
            ViewHelper.setVisibility(0, findViewById(R.id.adb_billing_inapps_header));
            ViewHelper.setVisibility(0, findViewById(R.id.adb_billing_subscriptions_header));
            // When progress ends, the subscriptions info line is shown unconditionally. The
            // in-apps info line stays hidden until onProductsLoaded applies its own rule.
            ViewHelper.setVisibility(0, findViewById(R.id.adb_billing_subscriptions_info));
        }
    }

    /**
     * Checks whether any product from the provided extra has been purchased.
     *
     * @param extra The intent extra.
     *
     * @return {@code true} if any of the products has been purchased.
     */
    public final boolean hasPurchasedProducts(String extra) {
        // An absent or empty extra gives false. Only the keys of the manager's purchases map are
        // checked.
        for (ProductRef productRef : getProductsFromExtra(extra)) {
            if (BillingManager.getInstance().purchases.containsKey(productRef.productId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Update the premium info status.
     */
    public final void updatePremiumInfo() {
        // Premium counts as supported as soon as any in-app or subscription id from the extras is
        // purchased.
        boolean premiumSupported = hasPurchasedProducts(
                "com.calranix.android.dynamic.billing.intent.extra.PRODUCTS_INAPP")
                || hasPurchasedProducts(
                        "com.calranix.android.dynamic.billing.intent.extra.PRODUCTS_SUBS");

        // Only when nothing is purchased are the external products tried. The first one whose
        // package makes v1_2.Y return true is enough.
        if (!premiumSupported) {
            for (ProductRef productRef : getProductsFromExtra(
                    "com.calranix.android.dynamic.billing.intent.extra.PRODUCTS_EXTERNAL")) {
                External external = (External) BillingManager.getInstance()
                        .getProduct(productRef.productId);
                if (v1_2.Y(getContext(), ((PalettesKey) external).packageName)) {
                    premiumSupported = true;
                    break;
                }
            }
        }

        // Example: no purchases but one passing external package gives the supported text; no
        // purchases and no passing package give the info text.
        int infoRes = premiumSupported
                ? R.string.adb_premium_supported
                : R.string.adb_premium_info;
        ViewHelper.setText((TextView) findViewById(R.id.ads_header_appbar_subtitle),
                getString(infoRes));
    }

    /**
     * Checks whether any product that disables subscriptions is in the supplied list,
     * or has been purchased if no list is supplied.
     *
     * @param acknowledgedProducts The products to look in, or {@code null} to check
     *                             the purchases.
     *
     * @return {@code true} if any such product has been found.
     */
    public final boolean hasDisabledProducts(@Nullable ArrayList<ProductRef> acknowledgedProducts) {
        // An absent disable extra always gives false. Otherwise the first id that counts ends the
        // search.
        List<ProductRef> productRefs = getProductsFromExtra(
                "com.calranix.android.dynamic.billing.intent.extra.PRODUCTS_DISABLE_SUBS");
        for (ProductRef productRef : productRefs) {
            boolean active = true;

            // With a list, an id counts only if the list contains it. Example: disable extra
            // {"lifetime"} and list ["pro", "lifetime"] give true, while a list ["pro"] gives
            // false.
            if (acknowledgedProducts != null) {
                active = false;

                for (ProductRef acknowledgedProduct : acknowledgedProducts) {
                    if (productRef.productId.equals(acknowledgedProduct.productId)) {
                        active = true;
                        break;
                    }
                }
            } else if (!BillingManager.getInstance().purchases.containsKey(productRef.productId)) {
                active = false;
            }

            // With a null list, an id counts only if it is purchased, so nothing purchased means
            // false.
            if (active) {
                return true;
            }
        }

        return false;
    }

    /**
     * Get products from the provided extra.
     *
     * @param extra The intent extra.
     *
     * @return List of products.
     */
    public final @NonNull ArrayList<ProductRef> getProductsFromExtra(String extra) {
        // A new list is returned on every call, never null. Callers may change it without touching
        // the intent.
        ArrayList<ProductRef> productRefs = new ArrayList<>();

        if (getIntent().hasExtra(extra)) {
            // The extra must be a serialized HashMap from product id to product type. Any other
            // type under the key throws ClassCastException here.
            @SuppressWarnings("unchecked")
            HashMap<String, String> products = (HashMap<String, String>)
                    getIntent().getSerializableExtra(extra);

            if (products != null) {
                Set<String> productIds = products.keySet();
                for (String productId : productIds) {
                    // Entries with a null type are skipped. Ids are visited in HashMap key order,
                    // not in the order they were put into the map.
                    String productType = products.get(productId);
                    if (productType != null) {
                        ProductParams productParams = new ProductParams();
                        productParams.productId = productId;
                        productParams.productType = productType;
                        // The first_party type is rejected, because this method never sets a
                        // serialized doc id.
                        if ("first_party".equals(productType)) {
                            throw new IllegalArgumentException(
                                    "Serialized doc id must be provided for first party products.");
                        }
                        if (productParams.productId == null) {
                            throw new IllegalArgumentException("Product id must be provided.");
                        }
                        productRefs.add(new ProductRef(productParams));
                    }
                }
            }
        }

        // Every ref in the list carries a non-null id and a type, as the checks above require.
        return productRefs;
    }
}
