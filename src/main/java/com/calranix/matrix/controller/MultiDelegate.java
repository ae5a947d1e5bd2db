/*
 * Adapts many callback and provider interfaces onto one class by keeping an integer type and an
 * untyped target object, and each method casts target to the class it expects before forwarding
 * the call. Methods that serve several interfaces, such as perform, onApplyWindowInsets,
 * onActivityResult and toString, switch on type to pick a behaviour. Every other method assumes
 * its target without checking type, so a mismatched target surfaces as a ClassCastException. A
 * static instance built by initializeInstance holds an application-wide context that showToast
 * uses when called on it. showToast then either shows a platform toast or builds a themed layout
 * from the current theme colours.
 */
package com.calranix.matrix.controller;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ResultReceiver;
import android.util.TypedValue;
import android.view.ContentInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsetsController;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import androidx.drawerlayout.widget.DrawerLayout;

import transport.EventDatabaseHelper;

import app.backup.ui.BackupFragment;

import pager.PagerAccessibilityProvider;

import app.capture.DefaultCodeSettingsFragment;
import app.capture.FavoritesFragment;
import app.capture.CaptureFragment;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.gms.ads.h5.OnH5AdsEventListener;
import com.google.android.gms.internal.play_billing.v1_2;
import com.google.android.gms.internal.play_billing.zze;
import com.google.android.material.behavior.SwipeDirections;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.calranix.android.dynamic.support.setting.base.DynamicColorPreference;
import com.calranix.android.dynamic.support.widget.DynamicAppBarLayout;
import com.calranix.matrix.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;

import actionbar.ActionBarHolder;

import app.code.dialog.CodeDialogBase;
import app.ui.DynamicColorResolver;

import androidx.core.view.inputmethod.InputContentInfoCompat;

import java.util.Objects;

import javax.inject.Provider;

import views.InsetsPadding;

import androidx.emoji2.viewsintegration.EmojiEditTextHelper;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import compat.ContentInfoWrapper;
import preferences.PreferenceStore;
import intents.IntentUtils;
import theme.ThemeColorProvider;
import theme.ThemeManager;
import views.ViewColors;
import color.ColorAlpha;
import toast.SafeToast;
import toast.ToastConfig;
import androidx.core.view.OnApplyWindowInsetsListener;

import views.ViewCommand;

import listener.DynamicColorListener;
import overlay.DefaultCodeOverlayResolver;

import androidx.cardview.widget.CardView;

public final class MultiDelegate implements Factory<Object>, ViewCommand, DynamicColorResolver, ActionBarDrawerToggle.Delegate, OnApplyWindowInsetsListener, DefaultCodeOverlayResolver, androidx.activity.result.ActivityResultCallback,
    DynamicColorListener, ThemeColorProvider, ContentInfoWrapper, OnH5AdsEventListener {

    /**
     * Holds the shared delegate that getInstance returns; it stays null until initializeInstance
     * has run with a non-null context.
     */
    public static MultiDelegate instance;
    // Selects which of the delegated behaviours this instance provides.
    public final int type;
    /**
     * Each interface method casts this to the class it expects, so the constructor that builds an
     * instance decides which methods can be called on it.
     */
    public Object target;

    /**
     * The no-argument form fixes type at 24 and leaves target null, so target must be assigned
     * before any method that casts it.
     */
    public MultiDelegate() {
        this.type = 24;
    }

    public MultiDelegate(int type) {
        this.type = type;
    }

    /**
     * Generic form used when no dedicated constructor fits; the pairing of type and target decides
     * which switch branches work.
     */
    public MultiDelegate(int type, Object obj) {
        this.type = type;
        this.target = obj;
    }

    /**
     * Locks on the class, the same lock as initializeInstance, so a caller never sees a
     * half-replaced instance.
     */
    public static MultiDelegate getInstance() {
        synchronized (MultiDelegate.class) {
            MultiDelegate multiDelegate = instance;
            if (multiDelegate != null) {
                return multiDelegate;
            }

            throw new IllegalStateException(MultiDelegate.class.getSimpleName() +
                " is not initialized, call initializeInstance(...) method first.");
        }
    }

    /**
     * A null context always throws. Later calls with the same context keep the first instance.
     */
    public static void initializeInstance(Context context) {
        // Replacement uses reference inequality, so passing a different Context object, even one
        // for the same app, builds a new type 0 delegate and the old one is dropped.
        synchronized (MultiDelegate.class) {
            if (context == null) {
                throw new NullPointerException("Context should not be null.");
            } else if (instance == null || instance.target != context) {
                MultiDelegate delegate = new MultiDelegate(0);
                delegate.target = context;
                instance = delegate;
            }
        }
    }

    public MultiDelegate(View view) {
        this.type = 18;

        // The controller of the window the view is attached to, in the implementation that the
        // compat class picks for the running SDK.
        this.target = ViewCompat.getWindowInsetsController(view);
    }

    /**
     * Type 29 wraps the field in an emoji helper that this class only holds as target.
     */
    public MultiDelegate(EditText editText) {
        this.type = 29;

        this.target = new EmojiEditTextHelper(editText);
    }

    public MultiDelegate(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.type = 20;

        // The compat holder picks its implementation for the running SDK (API 25 is the cut-over).
        this.target = new InputContentInfoCompat(contentUri, description, linkUri);
    }

    public MultiDelegate(WindowInsetsController windowInsetsController) {
        this.type = 18;

        this.target =
            WindowInsetsControllerCompat.toWindowInsetsControllerCompat(windowInsetsController);
    }

    /**
     * A null ContentInfo throws a NullPointerException here, so getClip, getSource, getFlags and
     * getWrapped always have a non-null target on this path.
     */
    public MultiDelegate(ContentInfo contentInfo) {
        this.type = 17;

        target = Objects.requireNonNull(contentInfo);
    }

    @Override
    public void showPickError() {
        // Expects a DefaultCodeSettingsFragment target and reports the error through a snackbar on
        // its activity.
        ViewColors.showSnackbar(((DefaultCodeSettingsFragment) target).getActivity(),
            R.string.ads_error);
    }

    @Override
    public void onH5AdsEvent(String message) {
        ((WebView) target).evaluateJavascript(message, null);
    }

    @Override
    public void openImagePicker() {
        DefaultCodeSettingsFragment codeSettingsFragment =
            (DefaultCodeSettingsFragment) target;

        IntentUtils.pickContent(codeSettingsFragment.requireContext(),
            codeSettingsFragment.resultLauncher, "image/*");
    }

    @Override
    public int getColor() {
        // Ignores target and type, reading the accent colour from the AppController singleton on
        // each call.
        return AppController.getInstance().getAccentColor();
    }

    @Override
    public int getPrimaryColor() {
        return AppController.getInstance().getPrimaryColor();
    }

    @Override
    public int getAutoColor() {
        // Reads the tint colour from the settings of the dialog's current code, while
        // getDefaultColor reads the dialog's own settings field with both flags false.
        return ((CodeDialogBase) target).getCode().getSettings().getTintBackgroundColor();
    }

    @Override
    public int getDefaultColor() {
        return ((CodeDialogBase) target).settings.getTintBackgroundColor(false, false);
    }

    @Override
    public boolean perform(View view) {
        switch (type) {
            case 2:
                ViewPager2 viewPager2 = (ViewPager2) view;
                PagerAccessibilityProvider provider = (PagerAccessibilityProvider) target;

                // The previous index comes from the view passed in, but the move goes to the
                // provider's pager; at index 0 this gives -1.
                int previousItem = viewPager2.getCurrentItem() - 1;
                ViewPager2 pager = provider.pager;
                // Only moves when user input is enabled on the pager.
                if (pager.isUserInputEnabled()) {
                    pager.setCurrentItem(previousItem, true);
                }

                // True is returned even when user input is disabled and no move happened.
                return true;
            case 10:
                SwipeDismissBehavior swipeDismissBehavior =
                    (SwipeDismissBehavior) target;

                if (swipeDismissBehavior.canSwipeDismissView(view)) {
                    boolean isRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                    // The offset is the negative width when the swipe direction is start to end
                    // in right-to-left layout or end to start in left-to-right layout, otherwise
                    // the positive width. For a 300 px view that is -300 or 300.
                    int swipeDirection = SwipeDirections.of(swipeDismissBehavior);
                    int direction = ((swipeDirection == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END && isRtl)
                        || (swipeDirection == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START && !isRtl))
                        ? -view.getWidth() : view.getWidth();

                    ViewCompat.offsetLeftAndRight(view, direction);
                    view.setAlpha(0f);

                    // The listener hears about the dismissal only after the view has been shifted
                    // off its position and made fully transparent.
                    if (swipeDismissBehavior.getListener() != null) {
                        swipeDismissBehavior.getListener().onDismiss(view);
                    }

                    return true;
                }

                // When the behaviour refuses to dismiss this view, nothing is changed.
                return false;
            default:
                DrawerLayout drawer = (DrawerLayout) target;

                // Nothing happens and false is returned unless the drawer is open and not locked
                // open.
                if (drawer.isDrawerOpen(view)
                    && drawer.getDrawerLockMode(view) != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
                    drawer.closeDrawer(view, true);
                    return true;
                }

                return false;
        }
    }

    @Override
    public ClipData getClip() {
        return ((ContentInfo) target).getClip();
    }

    @Override
    public int getSource() {
        return ((ContentInfo) target).getSource();
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) target).getFlags();
    }

    @Override
    public String toString() {
        switch (type) {
            case 17:
                return "ContentInfoCompat{"
                    + target
                    + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public Drawable getThemeUpIndicator() {
        // The theme's homeAsUpIndicator attribute is read from the action bar's themed context
        // with no AttributeSet.
        TintTypedArray obtainStyledAttributes =
            TintTypedArray.obtainStyledAttributes(((ActionBarHolder) target).getThemedContext(),
                null, new int[]{R.attr.homeAsUpIndicator});

        Drawable upIndicator = obtainStyledAttributes.getDrawable(0);
        // The drawable is fetched before recycle because the styled array must not be read once it
        // is recycled.
        obtainStyledAttributes.recycle();

        return upIndicator;
    }

    @Override
    public ContentInfo getWrapped() {
        return (ContentInfo) target;
    }

    @Override
    public void setActionBarDescription(int contentDescription) {
        ActionBarHolder activity = (ActionBarHolder) target;
        // initActionBar runs before the actionBar field is read, and the other action bar methods
        // repeat this step.
        activity.initActionBar();

        ActionBar actionBar = activity.actionBar;
        // Without an action bar the description is silently skipped.
        if (actionBar != null) {
            actionBar.setHomeActionContentDescription(contentDescription);
        }
    }

    @Override
    public void setActionBarUpIndicator(Drawable navigationIcon, int contentDescription) {
        ActionBarHolder activity = (ActionBarHolder) target;
        activity.initActionBar();

        ActionBar actionBar = activity.actionBar;
        if (actionBar != null) {
            // The icon is set before the description.
            actionBar.setHomeAsUpIndicator(navigationIcon);
            actionBar.setHomeActionContentDescription(contentDescription);
        }
    }

    @Override
    public boolean isNavigationVisible() {
        ActionBarHolder activity = (ActionBarHolder) target;
        activity.initActionBar();

        ActionBar actionBar = activity.actionBar;
        // A null action bar gives false. Otherwise only the home-as-up display option is tested.
        return actionBar != null
            && (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Override
    public Context getActionBarThemedContext() {
        // Unlike the action bar methods above, this does not call initActionBar first.
        return ((ActionBarHolder) target).getThemedContext();
    }

    @Override
    public Object get() {
        // A new EventDatabaseHelper is built on every call, using the context supplied by target.
        return new EventDatabaseHelper(EventDatabaseHelper.SCHEMA_VERSION,
            ((Context) ((Provider<?>) target).get()),
            "com.google.android.datatransport.events");
    }

    @Override
    public void onColorSelected(int type, int color) {
        DynamicColorPreference dynamicColor =
            ((DynamicColorPreference) target);
        // The preference's colour is updated first, so its own listener sees the new colour
        // already stored when it is called.
        dynamicColor.setColor(color);
        if (dynamicColor.getDynamicColorListener() != null) {
            dynamicColor.getDynamicColorListener().onColorSelected(type, color);
        }

    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(
        View v, WindowInsetsCompat insets) {
        switch (type) {
            default:
                InsetsPadding windowInsetsHelper =
                    ((InsetsPadding) target);

                // Only the left, top and right system window insets are copied; the bottom inset
                // is not read.
                windowInsetsHelper.left = insets.getSystemWindowInsetLeft();
                windowInsetsHelper.top = insets.getSystemWindowInsetTop();
                windowInsetsHelper.right = insets.getSystemWindowInsetRight();
                // applyPadding() runs once all three values are copied, so it sees a consistent set.
                windowInsetsHelper.applyPadding();

                // Insets are returned unconsumed, so the rest of the hierarchy still receives
                // them.
                return insets;
            case 8:
                DynamicAppBarLayout appBarLayout =
                    (DynamicAppBarLayout) target;
                // When the app bar does not fit system windows the insets are treated as null,
                // which drops any stored insets on the next change.
                WindowInsetsCompat insets2 = appBarLayout.getFitsSystemWindows()
                    ? insets : null;

                // Objects.equals accepts nulls, so two null values count as equal; for example, a
                // first call with fitsSystemWindows false finds lastInsets null and insets2 null,
                // and skips the redraw and layout pass.
                if (!Objects.equals(appBarLayout.lastInsets, insets2)) {
                    appBarLayout.lastInsets = insets2;
                    // Drawing stays on only while statusBarForeground is set and the top inset is
                    // positive.
                    appBarLayout.setWillNotDraw(!(appBarLayout.statusBarForeground != null
                        && appBarLayout.getTopInset() > 0));
                    appBarLayout.requestLayout();
                }

                return insets;
        }
    }

    @Override
    public void onActivityResult(Object o) {
        switch (type) {
            default:
                ProxyBillingActivityV2 billingActivity = (ProxyBillingActivityV2) target;

                ActivityResult result = (ActivityResult) o;

                Intent data = result.getData();

                int resultCode = result.getResultCode();
                int responseCode = zze.zzf(data, "ProxyBillingActivityV2").getResponseCode();

                // A receiver is optional; without one the response code is only used for the log
                // check below.
                ResultReceiver resultReceiver = billingActivity.getIntent().getParcelableExtra("alternative_billing_only_dialog_result_receiver");

                if (resultReceiver != null) {
                    // Extras are forwarded only when the result carried an Intent; otherwise the
                    // receiver gets null alongside the code.
                    resultReceiver.send(responseCode,
                        data == null ? null : data.getExtras());
                }

                // For example, a cancelled dialog with resultCode 0 and responseCode 0 is still
                // logged, since only RESULT_OK with response 0 skips the log.
                if (resultCode != Activity.RESULT_OK
                    || responseCode != 0) {
                    zze.zzl(
                        "ProxyBillingActivityV2",
                        "Alternative billing only dialog finished with resultCode "
                            + resultCode
                            + " and billing's responseCode: " + responseCode);
                }

                // The proxy activity finishes on every result, successful or not, after the
                // receiver has been notified.
                billingActivity.finish();
                break;
            case 12:
                ActivityResult result2 =
                    (ActivityResult) o;

                // A result is forwarded only when it is OK and carries data; any other result is
                // ignored without notice.
                if (result2.getResultCode() == Activity.RESULT_OK) {
                    Intent data2 =
                        result2.getData();

                    if (data2 != null) {
                        ((FavoritesFragment) target).handleResult(data2);
                    }
                }
                break;
            case 13:
                ActivityResult result3 =
                    (ActivityResult) o;

                // On RESULT_OK the scan starts even without data, and then gets a null URI.
                if (result3.getResultCode() == Activity.RESULT_OK) {
                    Intent data3 =
                        result3.getData();
                    ((CaptureFragment) target).startScan((data3 != null)
                        ? data3.getData() : null);
                }
                break;
            case 21:
                ActivityResult result4 =
                    (ActivityResult) o;

                // Only RESULT_OK opens the backup dialog; the argument 5 is passed through
                // unchanged.
                if (result4.getResultCode() == Activity.RESULT_OK) {
                    ((BackupFragment) target).showBackupDialog(5);
                }
                break;
        }
    }

    public void showToast(String message,
                          Drawable drawable) {
        AppController.getInstance();
        // The toast theme setting defaults to true when it was never stored, so themed handling is
        // the default.
        if (PreferenceStore.getInstance()
            .getBoolean(null,
                "pref_settings_toast_theme", true)) {
            Context context = (Context) target;
            // Both theme colours are read up front, though only the themed branch below uses them.
            int tintAccentColor = ThemeManager.getInstance().getTheme(true).getTintAccentColor();
            int accentColor = ThemeManager.getInstance().getTheme(true).getAccentColor();

            // A finishing activity cannot host the toast, so fall back to another context.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                context = context.getApplicationContext();
            }

            Toast toast;
            // From Android 11 on (isAtLeastR), a plain platform toast is used and the themed
            // layout below is skipped.
            if (v1_2.isAtLeastR()) {
                toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            } else {
                // Alpha is removed from both colours so the toast text and card are fully opaque
                // before the card alpha is applied.
                int tintColor = ColorAlpha.getOpaqueColor(tintAccentColor);
                int backgroundColor = ColorAlpha.getOpaqueColor(accentColor);
                // Background-aware themes adjust the tint against the background colour so the
                // text stays readable on the card.
                if (ThemeManager.getInstance().getTheme(true).isBackgroundAware()) {
                    tintColor = ViewColors.getReadableTint(tintColor, backgroundColor);
                }

                // The platform Toast is wrapped in SafeToast, and the wrapper is what gets shown.
                SafeToast themedToast = new SafeToast(context, new Toast(context));
                View view = LayoutInflater.from(context).inflate(
                    R.layout.ads_toast, new LinearLayout(context), false);
                ImageView icon = view.findViewById(R.id.ads_toast_icon);
                TextView text = view.findViewById(R.id.ads_toast_text);

                if (drawable != null) {
                    int size = ToastConfig.ICON_SIZE;
                    // A configured size of -1 keeps the icon size from the layout.
                    if (size != -1) {
                        icon.getLayoutParams().width = size;
                        icon.getLayoutParams().height = size;
                        icon.requestLayout();
                    }
                    icon.setColorFilter(tintColor);
                    icon.setImageDrawable(drawable);
                } else {
                    // Without a drawable the icon is removed from layout, so the text takes its
                    // space.
                    icon.setVisibility(View.GONE);
                }

                int textSize = ToastConfig.TEXT_SIZE;
                // As with the icon, -1 keeps the layout's own text size; other values are taken as
                // scaled pixels.
                if (textSize != -1) {
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                }
                text.setTextColor(tintColor);
                text.setText(message);

                View card = view.findViewById(R.id.ads_toast_card);
                // Both the card and the root are set to 0.94 alpha, so the card's visible opacity
                // is the product of the two.
                card.setAlpha(0.94F);
                if (card instanceof CardView) {
                    ((CardView) card).setPreventCornerOverlap(false);
                }
                ViewColors.setBackgroundColor(backgroundColor, card);
                view.setAlpha(0.94F);

                themedToast.setDuration(Toast.LENGTH_SHORT);
                themedToast.setView(view);
                toast = themedToast;
            }
            toast.show();
        } else {
            // With the setting off, a plain toast is shown on the target context directly, without
            // the finishing-activity fallback used above.
            Toast.makeText(((Context) target),
                message, Toast.LENGTH_SHORT).show();
        }
    }
}
