/*
 * Keeps one app-wide manager that owns a BillingConnection and receives store purchase updates as
 * its PurchasesUpdatedListener. It fans every result out to two audiences: the BillingListener
 * objects in listeners (plus the application context if it is one) and the billing screens in
 * callbacks. Every library callback is moved to the main thread through post before shared state
 * is touched, so purchases, inventory and setupResult are handled on that thread. A screen
 * normally calls addCallback, which connects if needed. The setup result then arrives in
 * onSetupFinished, and queryPurchases or refresh fills purchases from two chained queries.
 * showBilling and purchase open the billing activity or start a store flow from products and
 * inventory.
 */
package billingmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import billingclient.BillingConnection;
import billingclient.BillingListener;
import billingclient.BillingResponse;

import billinglistener.BillingCallback;

import callback.BillingCallbacks;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.calranix.android.dynamic.billing.activity.DynamicBillingActivity;
import com.calranix.android.dynamic.billing.model.base.DynamicProduct;
import com.calranix.android.dynamic.billing.model.factory.External;
import com.calranix.matrix.R;
import com.calranix.matrix.controller.MultiDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import product.BillingSession;
import product.ProductDetails;

import theme.ThemeManager;

/**
 * Manager of the purchases of the app: it connects to the billing service of the store, loads
 * the products and the purchases of the user, and tells its listeners and the billing screens.
 * A product counts as bought only when the store says so; where there is no store, nothing is
 * ever bought.
 */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Intent extra with the in-app products, a {@link HashMap} of product id to product type.
     */
    public static final String EXTRA_PRODUCTS_INAPP =
            "com.calranix.android.dynamic.billing.intent.extra.PRODUCTS_INAPP";

    /**
     * Intent extra with the subscriptions, a {@link HashMap} of product id to product type.
     */
    public static final String EXTRA_PRODUCTS_SUBS =
            "com.calranix.android.dynamic.billing.intent.extra.PRODUCTS_SUBS";

    /**
     * Intent extra with the external products, a {@link HashMap} of package name to type.
     */
    public static final String EXTRA_PRODUCTS_EXTERNAL =
            "com.calranix.android.dynamic.billing.intent.extra.PRODUCTS_EXTERNAL";

    /**
     * Singleton instance of this class, created by the application.
     */
    public static BillingManager instance;

    /**
     * Context of the application.
     */
    public final @NonNull Context context;

    /**
     * Connection to the billing service.
     */
    public final @NonNull BillingConnection client;

    /**
     * Connection to the billing service, the same as {@link #client}.
     */
    public final @NonNull BillingConnection billingClient;

    /**
     * Products of the app, list of {@link DynamicProduct}.
     */
    public final ArrayList products = new ArrayList();

    /**
     * Features of the app, list of
     * {@link com.calranix.android.dynamic.billing.model.base.DynamicFeature}.
     */
    public final ArrayList features = new ArrayList();

    /**
     * Listeners of the billing results, list of {@link BillingListener}.
     */
    public final ArrayList listeners = new ArrayList();

    /**
     * Billing screens to be told of the billing results, list of {@link BillingCallbacks}.
     */
    public final ArrayList callbacks = new ArrayList();

    /**
     * Purchases of the user, keyed by product id.
     */
    public final HashMap purchases = new HashMap();

    /**
     * Product details loaded from the store.
     */
    public final Inventory inventory = new Inventory();

    /**
     * Result of the last connection to the billing service, {@code null} before the first one.
     */
    public BillingResponse setupResult;

    /**
     * Listener for the result of acknowledging a purchase.
     */
    public final AcknowledgePurchaseResponseListener acknowledgeListener;

    /**
     * Listener for the product details loaded from the store.
     */
    public final ProductDetailsResponseListener productDetailsListener;

    /**
     * Handler to deliver the results on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * {@code true} while a connection is being set up.
     */
    private boolean mConnecting;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param context The context of the application.
     */
    public BillingManager(@NonNull Context context) {
        this.context = context;
        // The manager passes itself as the purchases listener, so every store update, including
        // flows started elsewhere, reaches onPurchasesUpdated below.
        this.client = new BillingConnection(context, this);
        // Both fields name the same object, so code using either one sees the same connection
        // state.
        this.billingClient = client;
        // Both library listeners are wrapped in post, so onAcknowledged and onProductDetails run
        // on the main thread whatever thread the library calls them on.
        this.acknowledgeListener = result -> post(() -> onAcknowledged(result));
        this.productDetailsListener = (result, list) -> post(() -> onProductDetails(result, list));
    }

    /**
     * Returns the singleton instance of this class.
     *
     * @return The billing manager of the app.
     */
    public static synchronized @NonNull BillingManager getInstance() {
        // The method is synchronized so that concurrent first calls cannot create two instances.
        if (instance == null) {
            // Normally created by the application; otherwise made here, without products.
            Context context = null;
            try {
                // If this call throws IllegalStateException, the context stays null and the
                // exception below is thrown instead.
                context = ThemeManager.getInstance().context;
            } catch (IllegalStateException ignored) {
            }
            if (context == null) {
                throw new IllegalStateException(BillingManager.class.getSimpleName()
                        + " is not initialized, create it in the application first.");
            }
            // The application context is kept, so the singleton does not hold on to an activity. A
            // manager made here has empty products and features, so isEnabled returns false for
            // it.
            instance = new BillingManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Checks whether billing is enabled for the app.
     *
     * @return {@code true} if the application has set up billing with its features.
     */
    public static boolean isEnabled() {
        // An instance alone is not enough: billing counts as enabled only once features holds at
        // least one entry.
        return instance != null && !instance.features.isEmpty();
    }

    /**
     * Checks whether the billing service is connected and ready for requests.
     *
     * @return {@code true} if the billing service is ready.
     */
    public boolean isReady() {
        return client.isReady();
    }

    /**
     * Checks whether the last connection to the billing service has succeeded.
     *
     * @return {@code true} if billing has been set up.
     */
    public boolean isConnected() {
        // This reflects only the last setup or disconnect result, while isReady asks the live
        // client. onDisconnected replaces setupResult, so this turns false after a lost
        // connection.
        return setupResult != null && setupResult.isOk();
    }

    /**
     * Starts the connection to the billing service, if not already connecting.
     */
    public void connect() {
        // Repeated calls from addCallback or queryPurchases during one setup start only one
        // connection. The flag is cleared in onSetupFinished and onDisconnected.
        if (mConnecting) {
            return;
        }

        // The flag is set before starting because BillingConnection may answer synchronously when
        // there is no client. On the main thread, onSetupFinished then runs at once and must be
        // able to clear it.
        mConnecting = true;
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // The library result is wrapped in a BillingSession, so setupResult and the
                // listeners receive the manager's response type.
                post(() -> onSetupFinished(new BillingSession(billingResult)));
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The library reports a lost connection here. It is handled on the main thread
                // like every other result.
                post(() -> onDisconnected());
            }
        });
    }

    /**
     * Runs an action on the main thread: at once if already on it.
     *
     * @param action The action to be run.
     */
    private void post(@NonNull Runnable action) {
        // On the main thread the action runs inline. For example, an unavailable answer during
        // connect() reaches the screens before connect returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            // From other threads the action is queued on the main looper and runs later, in order
            // with other posted results.
            mHandler.post(action);
        }
    }

    /**
     * Returns the listeners to be told of the billing results: the registered ones and the
     * application if it listens.
     *
     * @return The list of {@link BillingListener}.
     */
    private @NonNull List<BillingListener> getListeners() {
        // A fresh list is built so listeners can register or unregister while being told without
        // breaking the loop.
        List<BillingListener> list = new ArrayList<>();
        for (Object listener : listeners) {
            list.add((BillingListener) listener);
        }
        // The application context is added last and only once, even if it was never registered or
        // already is.
        if (context instanceof BillingListener && !list.contains(context)) {
            list.add((BillingListener) context);
        }
        return list;
    }

    /**
     * Returns a copy of the registered billing screens.
     *
     * @return The list of {@link BillingCallbacks}.
     */
    private @NonNull List<BillingCallbacks> getCallbacks() {
        // Screens are copied for the same reason: one may add or remove itself while the loop
        // runs.
        List<BillingCallbacks> list = new ArrayList<>();
        for (Object callback : callbacks) {
            list.add((BillingCallbacks) callback);
        }
        return list;
    }

    /**
     * Called when the connection to the billing service has been set up or has failed.
     *
     * @param result The result of the connection.
     */
    private void onSetupFinished(@NonNull BillingSession result) {
        // The flag is cleared first, so a listener reacting to a failure can call connect again.
        mConnecting = false;
        // The result is stored before anyone is told, so listeners calling isConnected see the new
        // state.
        setupResult = result;

        for (BillingListener listener : getListeners()) {
            listener.onSetupFinished(result);
        }
        for (BillingCallbacks callback : getCallbacks()) {
            // Any failed setup, whatever its code, reaches screens as onBillingEmpty. Only OK
            // gives onBillingConnected.
            if (result.isOk()) {
                callback.onBillingConnected(result);
            } else {
                callback.onBillingEmpty();
            }
        }
    }

    /**
     * Called when the connection to the billing service has been lost.
     */
    private void onDisconnected() {
        mConnecting = false;
        // The lost connection is recorded as a SERVICE_DISCONNECTED result, so isConnected turns
        // false and the next addCallback reconnects.
        BillingSession result = new BillingSession(
                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
                "Billing service disconnected.");
        setupResult = result;

        for (BillingListener listener : getListeners()) {
            listener.onDisconnected();
        }
        for (BillingCallbacks callback : getCallbacks()) {
            callback.onBillingDisconnected(result);
        }
    }

    /**
     * Registers a billing screen. It is told at once of the current connection, and a connection
     * is started if there is none yet.
     *
     * @param callback The billing screen to be registered.
     */
    public void addCallback(@NonNull BillingCallbacks callback) {
        // Registering twice keeps a single entry, but the screen is still told again below.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }

        // Both checks are needed: the last setup must have succeeded and the client must still be
        // ready. Otherwise a connection is started, and the screen hears of it in onSetupFinished.
        if (isConnected() && isReady()) {
            // The fallback builds a code 0 session with a null message when setupResult holds a
            // plain BillingResponse.
            callback.onBillingConnected(setupResult instanceof BillingSession
                    ? (BillingSession) setupResult : new BillingSession(0, null));
        } else {
            // Not connected yet, or the service was not available: the screen is told of the
            // result of this connection.
            connect();
        }
    }

    /**
     * Refreshes the purchases of the user from the store.
     *
     * @param restore {@code true} if the user has asked to restore the purchases.
     */
    public void refresh(boolean restore) {
        // Without a connection no query is sent, so the purchases map keeps its current contents.
        if (!isReady()) {
            // Nothing can be asked without a connection: the known purchases stay as they are.
            if (restore) {
                // Only a restore tells the screens, with the unavailable result and an empty list,
                // so the user's request gets an answer. A plain refresh stays silent.
                deliverPurchases(new BillingSession(BillingConnection.getUnavailableResult()),
                        new ArrayList<>(), true);
            }
            return;
        }

        // This one list collects in-app purchases first and then subscriptions across both nested
        // callbacks.
        List<Purchase> all = new ArrayList<>();
        client.queryPurchases(BillingClient.ProductType.INAPP, (inAppResult, inApps) -> {
            all.addAll(inApps);
            // Subscriptions are queried only after the in-app answer, and also when that answer
            // failed, in which case inApps adds nothing.
            client.queryPurchases(BillingClient.ProductType.SUBS, (subsResult, subs) -> {
                all.addAll(subs);
                // The in-app result is reported if its code is not 0, otherwise the subscription
                // result. For example, in-app OK with a failing subscription query reports the
                // subscription failure, and a failing in-app query is reported even when
                // subscriptions succeed.
                BillingSession result = new BillingSession(
                        inAppResult.getResponseCode() != 0 ? inAppResult : subsResult);
                // Delivery is posted because the query callbacks may arrive on another thread.
                post(() -> deliverPurchases(result, all, restore));
            });
        });
    }

    /**
     * Queries the purchases of the user, connecting first if needed.
     *
     * @param restore {@code true} if the user has asked to restore the purchases.
     */
    public void queryPurchases(boolean restore) {
        // A plain query while not ready only connects and fetches nothing. A restore goes on to
        // refresh, so the user is told the service is unavailable.
        if (!isReady() && !restore) {
            connect();
            return;
        }

        refresh(restore);
    }

    /**
     * Restores the purchases of the user from the store.
     */
    public void restorePurchases() {
        queryPurchases(true);
    }

    /**
     * Keeps the purchases answered by the store and tells the listeners.
     *
     * @param result The result of the query.
     * @param list The purchases of the user.
     * @param restore {@code true} if the user has asked to restore the purchases.
     */
    private void deliverPurchases(@NonNull BillingSession result, @NonNull List<Purchase> list,
            boolean restore) {
        // On a failed result the known purchases are kept, but listeners and screens are still
        // told with the failure and the list.
        if (result.isOk()) {
            // Clearing first makes the map hold exactly the purchases the store returned this
            // time.
            purchases.clear();
            for (Purchase purchase : list) {
                // Only purchases in the PURCHASED state count. Pending ones are left out of the
                // map but stay in the list passed on below.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                // One purchase can cover several products, so each product id maps to the same
                // Purchase. A later purchase for the same id replaces an earlier one.
                for (String productId : purchase.getProducts()) {
                    purchases.put(productId, purchase);
                }
            }
        }

        // Only listeners that are also BillingCallback receive purchase lists. Plain
        // BillingListener objects hear only setup and disconnect.
        for (BillingListener listener : getListeners()) {
            if (listener instanceof BillingCallback) {
                ((BillingCallback) listener).onQueryResponse(result, list);
            }
        }
        // The restore flag chooses whether screens hear onPurchasesRestored or onPurchasesUpdated.
        for (BillingCallbacks callback : getCallbacks()) {
            if (restore) {
                callback.onPurchasesRestored(result, list);
            } else {
                callback.onPurchasesUpdated(result, list);
            }
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult,
            @Nullable List<Purchase> list) {
        // All handling is posted to the main thread because it updates purchases, which is read
        // there.
        post(() -> {
            BillingSession result = new BillingSession(billingResult);
            // Unlike deliverPurchases, this merges without clearing, so a new purchase adds to the
            // known ones. An OK result with a null list changes nothing.
            if (result.isOk() && list != null) {
                for (Purchase purchase : list) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        for (String productId : purchase.getProducts()) {
                            purchases.put(productId, purchase);
                        }
                    }
                }
            }

            // Listeners receive the list as given, possibly null, while screens below get an empty
            // list instead of null.
            for (BillingListener listener : getListeners()) {
                if (listener instanceof BillingCallback) {
                    ((BillingCallback) listener).onPurchasesUpdated(result, list);
                }
            }
            for (BillingCallbacks callback : getCallbacks()) {
                // A user cancel gives onCancelled with no update. Every other code, errors
                // included, goes to onPurchasesUpdated with its result.
                if (billingResult.getResponseCode()
                        == BillingClient.BillingResponseCode.USER_CANCELED) {
                    callback.onCancelled();
                } else {
                    callback.onPurchasesUpdated(result,
                            list != null ? list : new ArrayList<>());
                }
            }
        });
    }

    /**
     * Called when a purchase has been acknowledged.
     *
     * @param billingResult The result of the request.
     */
    private void onAcknowledged(@NonNull BillingResult billingResult) {
        BillingSession result = new BillingSession(billingResult);
        for (BillingListener listener : getListeners()) {
            if (listener instanceof BillingCallback) {
                ((BillingCallback) listener).onResult(result);
            }
        }
        // A successful acknowledgement triggers a silent refresh, so the map and screens follow
        // the store's state. A failure is only reported.
        if (result.isOk()) {
            refresh(false);
        }
    }

    /**
     * Called when product details have been loaded from the store.
     *
     * @param billingResult The result of the query.
     * @param list The product details of the billing library.
     */
    private void onProductDetails(@NonNull BillingResult billingResult,
            @Nullable List<com.android.billingclient.api.ProductDetails> list) {
        BillingSession result = new BillingSession(billingResult);
        List<ProductDetails> details = new ArrayList<>();
        // A null list counts as no details, and listeners and screens are still told with an empty
        // list.
        if (list != null) {
            for (com.android.billingclient.api.ProductDetails productDetails : list) {
                ProductDetails item = ProductDetails.from(productDetails);
                details.add(item);
                // Loading the same product again replaces its entry in the inventory instead of
                // adding a duplicate.
                inventory.put(item);
            }
        }

        // One delegate wrapping the converted details is shared by every listener and screen.
        MultiDelegate delegate = new MultiDelegate(0, details);
        for (BillingListener listener : getListeners()) {
            if (listener instanceof BillingCallback) {
                ((BillingCallback) listener).onDelegateResult(result, delegate);
            }
        }
        for (BillingCallbacks callback : getCallbacks()) {
            callback.onProductsLoaded(result, delegate);
        }
    }

    /**
     * Returns a product of the app.
     *
     * @param id The id of the product, or the package name of an external product.
     *
     * @return The product with this id, or a plain in-app product if the app has none.
     */
    public @NonNull DynamicProduct getProduct(@Nullable String id) {
        // The first product whose id equals the given id wins.
        for (Object product : products) {
            if (((DynamicProduct) product).id.equals(id)) {
                return (DynamicProduct) product;
            }
        }

        // The fallback is a new in-app product on each call and is never added to products. A null
        // id becomes the empty string.
        return new DynamicProduct(id != null ? id : "", BillingClient.ProductType.INAPP, false) {
            @Override
            public int getIcon() {
                return R.drawable.adb_ic_product;
            }
        };
    }

    /**
     * Opens the billing screen with the products of the app.
     *
     * @param context The context to start the screen from.
     */
    public void showBilling(@NonNull Context context) {
        HashMap<String, String> inApps = new HashMap<>();
        HashMap<String, String> subs = new HashMap<>();
        HashMap<String, String> externals = new HashMap<>();
        for (Object item : products) {
            DynamicProduct product = (DynamicProduct) item;
            // External is checked first, so an external product goes to externals with its own
            // type. Other products get the fixed SUBS or INAPP type, whatever their type field
            // says.
            if (product instanceof External) {
                externals.put(product.id, product.type);
            } else if (product.subscription) {
                subs.put(product.id, BillingClient.ProductType.SUBS);
            } else {
                inApps.put(product.id, BillingClient.ProductType.INAPP);
            }
        }

        Intent intent = new Intent(context, DynamicBillingActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra(EXTRA_PRODUCTS_INAPP, inApps);
        intent.putExtra(EXTRA_PRODUCTS_SUBS, subs);
        intent.putExtra(EXTRA_PRODUCTS_EXTERNAL, externals);
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Starts buying the first in-app product if its details are loaded, otherwise opens the
     * billing screen.
     *
     * @param activity The activity to start the purchase from.
     */
    public void purchase(@NonNull Activity activity) {
        // The first in-app entry in load order is bought. Subscriptions are never chosen here.
        for (Object item : inventory.items) {
            ProductDetails details = (ProductDetails) item;
            // If the service is not ready, no entry matches, so the loop ends and the billing
            // screen opens instead.
            if (BillingClient.ProductType.INAPP.equals(details.productType)
                    && details.details != null && isReady()) {
                offer.PurchaseItem purchaseItem = new offer.PurchaseItem(0);
                purchaseItem.productDetails = details;
                List<com.android.billingclient.api.BillingFlowParams.ProductDetailsParams> list =
                        new ArrayList<>();
                list.add(purchaseItem.build());
                client.launchBillingFlow(activity, com.android.billingclient.api
                        .BillingFlowParams.newBuilder().setProductDetailsParamsList(list).build());
                // The launch result is not checked. The outcome arrives later through
                // onPurchasesUpdated.
                return;
            }
        }

        // This is reached when no loaded in-app details exist or the service is not ready.
        showBilling(activity);
    }

    /**
     * Product details loaded from the store.
     */
    public static class Inventory {

        /**
         * List of {@link ProductDetails}, one for each product.
         */
        public final ArrayList items = new ArrayList();

        /**
         * Adds or replaces the details of a product.
         *
         * @param details The product details.
         */
        public void put(@NonNull ProductDetails details) {
            // The search is a linear scan by productId. For example, with items A and B, putting a
            // new B replaces index 1, while putting C appends it.
            for (int i = 0; i < items.size(); i++) {
                if (((ProductDetails) items.get(i)).productId.equals(details.productId)) {
                    items.set(i, details);
                    return;
                }
            }
            items.add(details);
        }
    }
}
