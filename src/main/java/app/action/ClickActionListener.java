/*
 * Routes clicks from many unrelated screens through one View.OnClickListener. Each instance holds
 * an integer kind and a target object, both fixed at construction. onClick switches on kind, casts
 * the target to the type that case expects and runs one action, such as forwarding the click,
 * toggling a picker or drawer, saving settings and returning a result, building a shortcut, or
 * showing a dialog. Kinds 0 to 27 have explicit cases, and any other kind reaches the default,
 * which opens billing. Nothing checks that kind and target match, so a wrong pairing surfaces as a
 * ClassCastException on the first click.
 */
package app.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import android.content.pm.ShortcutInfo;
import androidx.core.graphics.drawable.IconCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.internal.play_billing.v1_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.datepicker.DatePickerState;
import com.google.gson.Gson;
import com.calranix.android.dynamic.ads.view.DynamicConsentView;
import com.calranix.android.dynamic.billing.view.DynamicBillingView;
import com.calranix.android.dynamic.support.model.DynamicWidgetTheme;
import com.calranix.android.dynamic.support.setting.base.DynamicCheckPreference;
import com.calranix.android.dynamic.support.setting.base.DynamicImagePreference;
import com.calranix.android.dynamic.support.setting.base.DynamicSliderPreference;
import com.calranix.android.dynamic.support.setting.base.DynamicSpinnerPreference;
import com.calranix.android.dynamic.support.setting.theme.ThemeReceiverPreference;
import com.calranix.android.dynamic.support.widget.DynamicBottomSheet;
import com.calranix.matrix.R;
import com.calranix.matrix.activity.HomeActivity;
import com.calranix.matrix.activity.ShortcutsActivity;
import com.calranix.matrix.controller.AppWidgetController;
import com.calranix.matrix.controller.MultiDelegate;
import com.calranix.matrix.model.CaptureWidgetSettings;
import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.CodeSettings;
import com.calranix.matrix.setting.CodeOverlayPreference;
import com.calranix.matrix.setting.KeyCheckPreference;
import com.calranix.matrix.view.KeyViewBackground;

import app.ads.CallbackDispatcher;
import dynamic.DynamicWidgetActivity;
import app.billing.ActionWrapper;
import app.bundle.BundleApi;
import app.capture.ActionFragment;
import app.capture.AppInfoFragment;
import app.capture.CaptureWidgetFragment;
import app.capture.CodeSettingsFragment;
import app.capture.ShortcutsFragment;
import app.code.dialog.CodeDialogBase;
import app.color.ColorPickerHolder;
import app.compat.DrawerToggleHolder;
import androidx.fragment.app.FragmentActivity;
import app.dialog.MessageHolder;
import android.app.Activity;
import app.dialog.alert.DialogParams;
import app.dialog.TouchMessageHolder;
import app.drawer.SideDrawer;
import app.editor.PermissionsFragment;
import billing.DynamicPermissions;
import app.info.WidgetClickListener;
import intents.IntentUtils;
import app.key.KeyDialog;
import launch.LaunchUtils;
import app.listener.CodeChangeListener;
import app.mail.MailHelper;
import app.palette.Colors;
import app.palette.ThemeConstants;
import app.picker.ColorPickerDialog;
import app.popup.KeyPopup;
import app.preference.PreferenceHolder;
import app.preference.SliderPreferenceHolder;
import preferences.PreferenceStore;
import app.privacy.ConsentManager;
import billingmanager.BillingManager;
import app.rating.dialog.DialogShowListener;
import app.shortcut.ShortcutApi;
import app.surface.SurfaceApi;
import theme.BaseThemeFragment;
import theme.ThemeManager;
import util.AppUtils;
import util.ViewUtils;

import java.util.Objects;

/**
 * Click listener shared by many views; the kind given at construction selects what a click does
 * with the target object.
 */
public final class ClickActionListener implements View.OnClickListener {

    /**
     * The object the chosen case casts and acts on. Its required type depends on kind, and a
     * mismatch only fails when a click arrives.
     */
    public final Object target;
    /**
     * Selects the switch case in onClick. Values 0 to 27 have their own case, and any other value
     * falls to the default billing branch.
     */
    public final int kind;

    /**
     * Builds a kind 7 listener whose click focuses input inside the given view. The dialog
     * argument is not stored.
     */
    public ClickActionListener(CodeDialogBase codeDialogBase, View view) {
        this.kind = 7;
        this.target = view;
    }

    /**
     * General constructor with no validation. For example, kind 1 with a target that is not a
     * HomeActivity throws ClassCastException only when clicked.
     */
    public ClickActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Every case returns from inside itself, so no case falls through to the next one. newMode is
     * read only by case 26, and its starting value of 0 matters there.
     */
    @Override
    public final void onClick(View view) {
        int newMode = 0;
        Object obj = this.target;
        switch (kind) {
            // Forwards the click, with the clicked view, to the item's own listener. When that
            // listener is null the click does nothing.
            case 0:
                View.OnClickListener onClickListener = ((ClickableItem) obj).clickListener;
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                    return;
                }
                return;
            case 1:
                ((HomeActivity) obj).startCapture(null);
                return;
            case 2:
                ShortcutsActivity shortcutsActivity = (ShortcutsActivity) obj;
                // An existing HomeActivity is brought forward and the activities above it are
                // cleared.
                shortcutsActivity.startActivity(AppUtils.createIntent(shortcutsActivity, HomeActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                return;
            case 3:
                DatePickerState picker = (DatePickerState) obj;
                int inputMode = picker.inputMode;
                // Input mode 2 becomes 1 and 1 becomes 2. Any other mode is left as it is, but
                // restart still runs with the selection.
                if (inputMode == 2) {
                    picker.setInputMode(1);
                } else if (inputMode == 1) {
                    picker.setInputMode(2);
                }
                // restart gets the current selection, so the picker is rebuilt in its new input
                // mode while keeping what was selected.
                picker.restart(picker.selection);
                return;
            case 4:
                DrawerToggleHolder drawerToggleHolder = (DrawerToggleHolder) obj;
                // A disabled drawer indicator makes the click a no-op.
                if (drawerToggleHolder.drawerIndicatorEnabled) {
                    SideDrawer drawer = drawerToggleHolder.drawerLayout;
                    int lockMode = drawer.getDrawerLockMode(GravityCompat.START);
                    View drawerView = drawer.findDrawerWithGravity(GravityCompat.START);
                    // A missing start-gravity drawer view counts as not visible.
                    boolean visible = drawerView != null && SideDrawer.isDrawerVisible(drawerView);
                    // A visible drawer closes unless it is locked open. Otherwise it opens unless
                    // it is locked closed. For example, a visible drawer with
                    // LOCK_MODE_LOCKED_OPEN skips the close branch and takes the open branch,
                    // because its lock mode is not LOCK_MODE_LOCKED_CLOSED.
                    if (visible && lockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
                        drawer.closeDrawer(GravityCompat.START);
                        return;
                    } else if (lockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
                        View openView = drawer.findDrawerWithGravity(GravityCompat.START);
                        if (openView != null) {
                            drawer.openDrawer(openView);
                            return;
                        }
                        // Reached only when opening is allowed but no start-gravity drawer view
                        // exists.
                        throw new IllegalArgumentException("No drawer view found with gravity "
                                + SideDrawer.gravityToString(GravityCompat.START));
                    }
                    return;
                }
                return;
            case 5:
                MessageHolder messageHolder = (MessageHolder) obj;
                // Posts a message with what 1 and the dialog as obj to the holder's handler. The
                // handling is queued rather than done inside this click.
                messageHolder.handler.obtainMessage(1, messageHolder.dialog).sendToTarget();
                return;
            case 6:
                // The dialog comes from the show listener. If validation fails, the dialog stays
                // open and the code is left untouched.
                CodeDialogBase codeDialogBase = (CodeDialogBase) ((DialogShowListener) obj).dialog;
                if (codeDialogBase.validateInput()) {
                    // onInputCleared runs before the text is read, and the code data is set before the
                    // listener sees it. Dismissal comes last.
                    codeDialogBase.onInputCleared();
                    String inputText = codeDialogBase.getInputText();
                    codeDialogBase.getCode().setData(inputText);
                    CodeChangeListener codeChangeListener = codeDialogBase.editorListener;
                    if (codeChangeListener != null) {
                        Code code = codeDialogBase.getCode();
                        codeDialogBase.getCode().getData();
                        codeChangeListener.onCodeChanged(code, codeDialogBase.create);
                    }
                    codeDialogBase.dismiss();
                    return;
                }
                return;
            case 7:
                // Used by the two-argument dialog constructor, so the stored target here is always
                // a View for that path.
                CodeDialogBase.focusInput((View) obj);
                return;
            case 8:
                TouchMessageHolder touchMessageHolder = (TouchMessageHolder) obj;
                Message source;
                Message obtain = null;
                // At most one button message is sent, chosen by comparing the clicked view with
                // each button by identity. Message.obtain(source) sends a copy, so the stored
                // message can be reused on later clicks. For example, a negative click with a null
                // negativeMessage sends nothing here.
                if (view == touchMessageHolder.positiveButton && (source = touchMessageHolder.positiveMessage) != null) {
                    obtain = Message.obtain(source);
                } else if (view == touchMessageHolder.negativeButton && (source = touchMessageHolder.negativeMessage) != null) {
                    obtain = Message.obtain(source);
                } else if (view == touchMessageHolder.neutralButton && (source = touchMessageHolder.neutralMessage) != null) {
                    obtain = Message.obtain(source);
                }
                if (obtain != null) {
                    obtain.sendToTarget();
                }
                // This message with what 1 and the dialog as obj goes out on every click, even
                // when no button message matched.
                touchMessageHolder.handler.obtainMessage(1, touchMessageHolder.dialog).sendToTarget();
                return;
            case 9:
                DynamicBottomSheet dynamicBottomSheet = (DynamicBottomSheet) obj;
                // Expands the sheet only when it has a behavior. Without one the click does
                // nothing.
                if (dynamicBottomSheet.getBottomSheetBehavior() != null) {
                    dynamicBottomSheet.getBottomSheetBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                    return;
                }
                return;
            case 10:
                AppInfoFragment appInfoFragment = (AppInfoFragment) obj;
                // One listener serves two entries, chosen by the clicked view's id. Any other id
                // does nothing.
                if (view.getId() == R.id.info_tutorial) {
                    FragmentActivity fragmentActivity = appInfoFragment.requireActivity();
                    View iconView = appInfoFragment.iconView;
                    // The last argument is true only when the icon view exists and is visible.
                    IntentUtils.openTutorial(fragmentActivity, iconView, iconView != null && iconView.getVisibility() == View.VISIBLE);
                } else if (view.getId() == R.id.info_key) {
                    new KeyDialog().showDialog(appInfoFragment.requireActivity());
                }
                return;
            case 11:
                ((ActionFragment) obj).performAction();
                return;
            case 12:
                // Builds new code settings from the five color preferences plus the slider and
                // spinner readings. Each reading is taken together with the matching value from
                // the fragment's current theme. The code's data and the overlay value are carried
                // into the new settings.
                CodeSettingsFragment codeSettingsFragment = (CodeSettingsFragment) obj;
                Code codeObject = codeSettingsFragment.matrix.getCodeObject();
                codeObject.setSettings(new CodeSettings(codeSettingsFragment.backgroundColorPreference.color, codeSettingsFragment.primaryColorPreference.color, codeSettingsFragment.primaryDarkColorPreference.color, codeSettingsFragment.accentColorPreference.color, codeSettingsFragment.tintBackgroundColorPreference.color, BaseThemeFragment.getSliderValue(codeSettingsFragment.cornerSizeSlider, ((CodeSettings) codeSettingsFragment.dynamicTheme).getCornerSize()), BaseThemeFragment.getSpinnerValue(codeSettingsFragment.backgroundAwareSpinner, ((CodeSettings) codeSettingsFragment.dynamicTheme).getBackgroundAware(false)), BaseThemeFragment.getSliderValue(codeSettingsFragment.contrastSlider, ((CodeSettings) codeSettingsFragment.dynamicTheme).getContrast()), BaseThemeFragment.getSliderValue(codeSettingsFragment.opacitySlider, ((CodeSettings) codeSettingsFragment.dynamicTheme).getOpacity()), codeSettingsFragment.matrix.getCodeObject().getData(), codeSettingsFragment.getOverlayValue()));
                // The overlay file is deleted only when the overlay from the matrix's code object
                // differs from the one in the new settings. Objects.equals treats two nulls as
                // equal.
                if (!Objects.equals(codeSettingsFragment.matrix.getCodeObject().getSettings().getCodeOverlay(false), codeObject.getSettings().getCodeOverlay(false))) {
                    codeSettingsFragment.matrix.deleteCodeOverlayFile(codeSettingsFragment.getContext());
                }
                // setCode runs before the matrix is put into the result extra, so the extra
                // carries the updated code.
                codeSettingsFragment.matrix.setCode(codeObject);
                Intent resultIntent = new Intent();
                resultIntent.putExtra("com.calranix.matrix.intent.extra.MATRIX", codeSettingsFragment.matrix);
                codeSettingsFragment.setResult(Activity.RESULT_OK, resultIntent, true);
                DynamicImagePreference dynamicImagePreference = codeSettingsFragment.overlayPreference;
                dynamicImagePreference.getClass();
                // Stores null under the overlay preference's alt key before the activity finishes.
                PreferenceStore.getInstance().save(null, dynamicImagePreference.getAltPreferenceKey(), null, true);
                codeSettingsFragment.finishActivity();
                return;
            case 13:
                ShortcutsFragment shortcutsFragment = (ShortcutsFragment) obj;
                // The label and the long label come from the same string resource.
                String label = shortcutsFragment.getString(R.string.capture);
                CharSequence longLabel = shortcutsFragment.getString(R.string.capture);
                Context context = shortcutsFragment.requireContext();
                // The shortcut id is always the string "0", so every shortcut built here shares
                // one id.
                String shortcutId = Integer.toString(0);
                Context iconContext = shortcutsFragment.requireContext();
                IconCompat icon = IconCompat.createWithResource(iconContext.getResources(), iconContext.getPackageName(), R.mipmap.ic_shortcut_capture);
                // A one-element intent array. Its first element is reused below as the legacy
                // shortcut intent extra.
                Intent[] shortcutIntentArr = {LaunchUtils.createIntent(shortcutsFragment.requireActivity()).setAction("com.calranix.matrix.intent.action.CAPTURE")};
                // The label comes from a string resource, so this throws only if that resource is
                // empty.
                if (TextUtils.isEmpty(label)) {
                    throw new IllegalArgumentException("Shortcut must have a non-empty label");
                }
                Context activityContext = shortcutsFragment.requireActivity();
                int sdkInt = Build.VERSION.SDK_INT;
                Intent shortcutResult = null;
                // Below API 26 this block is skipped and shortcutResult stays null, so a plain
                // Intent is used instead.
                if (sdkInt >= 26) {
                    ShortcutManager shortcutManager = ShortcutApi.toShortcutManager(activityContext.getSystemService(ShortcutApi.shortcutManagerClass()));
                    ShortcutApi.prepare();
                    ShortcutInfo.Builder builder = ShortcutApi.setIntents(ShortcutApi.setShortLabel(ShortcutApi.newBuilder(context, shortcutId), label), shortcutIntentArr);
                    ShortcutApi.setIcon(builder, icon.toIcon(context));
                    if (!TextUtils.isEmpty(longLabel)) {
                        ShortcutApi.setLongLabel(builder, longLabel);
                    }
                    if (!TextUtils.isEmpty(null)) {
                        ShortcutApi.clearDisabledMessage(builder);
                    }
                    ShortcutApi.applyRank(builder);
                    // From API 29 it is marked not long lived. Only API 26 to 28 get the filled
                    // PersistableBundle.
                    if (sdkInt >= 29) {
                        builder.setLongLived(false);
                    } else {
                        PersistableBundle persistableBundle = new PersistableBundle();
                        BundleApi.fill(persistableBundle);
                        ShortcutApi.setExtras(builder, persistableBundle);
                    }
                    // The surface step is applied only from API 33.
                    if (sdkInt >= 33) {
                        SurfaceApi.apply(builder);
                    }
                    shortcutResult = shortcutManager.createShortcutResultIntent(ShortcutApi.build(builder));
                }
                if (shortcutResult == null) {
                    shortcutResult = new Intent();
                }
                // The legacy intent and name extras are added on every API level, including on the
                // system-built result intent.
                shortcutResult.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntentArr[0]).putExtra("android.intent.extra.shortcut.NAME", label.toString());
                // Refreshes the resource id of a resource icon before it is added to the intent.
                Object iconObject;
                if (icon.mType == IconCompat.TYPE_RESOURCE && (iconObject = context.getResources().getResourceName(icon.getResId())) != null) {
                    String resourceName = (String) iconObject;
                    // A resource name such as pkg:mipmap/ic splits into package pkg, type mipmap
                    // and entry ic, which getIdentifier needs. A name without a colon skips the
                    // refresh.
                    if (resourceName.contains(":")) {
                        String typeName = resourceName.split(":", -1)[1];
                        String type = typeName.split("/", -1)[0];
                        String entryName = typeName.split("/", -1)[1];
                        String name = resourceName.split(":", -1)[0];
                        if ("0_resource_name_obfuscated".equals(entryName)) {
                            Log.i("IconCompat", "Found obfuscated resource, not trying to update resource id for it");
                        } else {
                            String pkg = icon.getResPackage();
                            Resources res = null;
                            // The package "android" resolves against the system resources. Any
                            // other package is looked up through the package manager.
                            if ("android".equals(pkg)) {
                                res = Resources.getSystem();
                            } else {
                                PackageManager pm = context.getPackageManager();
                                try {
                                    // The flag also matches packages that are uninstalled
                                    // but whose data is kept.
                                    ApplicationInfo ai = pm.getApplicationInfo(pkg, PackageManager.MATCH_UNINSTALLED_PACKAGES);
                                    if (ai != null) {
                                        res = pm.getResourcesForApplication(ai);
                                    }
                                } catch (PackageManager.NameNotFoundException ne) {
                                    // A missing package is only logged here, and processing
                                    // continues.
                                    Log.e("IconCompat", "Unable to find pkg=" + pkg + " for icon", ne);
                                }
                            }
                            int id = res.getIdentifier(entryName, type, name);
                            // mInt1 holds the resource id that is later used for ICON_RESOURCE. It
                            // is overwritten only when the looked-up id differs.
                            if (icon.mInt1 != id) {
                                Log.i("IconCompat", "Id has changed for " + pkg + " " + resourceName);
                                icon.mInt1 = id;
                            }
                        }
                    }
                }
                Bitmap bitmap = null;
                // Bitmap and adaptive bitmap icons go in as the ICON extra. Resource icons go in
                // as ICON_RESOURCE built from the icon package's context. Any other icon type
                // throws.
                if (icon.mType == IconCompat.TYPE_BITMAP) {
                    bitmap = icon.getBitmap();
                    shortcutResult.putExtra("android.intent.extra.shortcut.ICON", bitmap);
                } else if (icon.mType == IconCompat.TYPE_RESOURCE) {
                    try {
                        shortcutResult.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(context.createPackageContext(icon.getResPackage(), 0), icon.mInt1));
                    } catch (PackageManager.NameNotFoundException e) {
                        // Unlike the logged lookup failure above, a missing package here aborts
                        // the click with IllegalArgumentException.
                        throw new IllegalArgumentException("Can't find package " + icon.getResPackage(), e);
                    }
                } else if (icon.mType == IconCompat.TYPE_ADAPTIVE_BITMAP) {
                    bitmap = icon.getBitmap();
                    shortcutResult.putExtra("android.intent.extra.shortcut.ICON", bitmap);
                } else {
                    throw new IllegalArgumentException("Icon type not supported for intent shortcuts");
                }
                // The result is set before the toast and the finish, so it is in place when the
                // activity ends.
                shortcutsFragment.setResult(Activity.RESULT_OK, shortcutResult, false);
                MultiDelegate delegate = MultiDelegate.getInstance();
                // Shows the label with the shortcut drawable, using the delegate's target cast to
                // Context.
                delegate.showToast(label, v1_2.getDrawable((Context) delegate.target, R.drawable.ads_ic_shortcut));
                shortcutsFragment.finishActivity();
                return;
            case 14:
                CaptureWidgetFragment captureWidgetFragment = (CaptureWidgetFragment) obj;
                // Only widget type 0 saves settings. They are serialized to JSON with Gson and
                // stored under the widget id as key, with widgets_capture as the first argument,
                // so each widget id keeps one entry that a later save replaces.
                if (captureWidgetFragment.mWidgetType == 0) {
                    CaptureWidgetSettings captureWidgetSettings = new CaptureWidgetSettings(captureWidgetFragment.mWidgetId, captureWidgetFragment.mBackgroundColorPref.color, captureWidgetFragment.mPrimaryColorPref.color, captureWidgetFragment.mPrimaryDarkColorPref.color, captureWidgetFragment.mAccentColorPref.color, captureWidgetFragment.mBackgroundColorPref.altColor, captureWidgetFragment.mPrimaryColorPref.altColor, BaseThemeFragment.getSliderValue(captureWidgetFragment.mFontScalePref, ((DynamicWidgetTheme) captureWidgetFragment.mCurrentTheme).getFontScale()), BaseThemeFragment.getSliderValue(captureWidgetFragment.mCornerSizePref, ((DynamicWidgetTheme) captureWidgetFragment.mCurrentTheme).getCornerSize()), BaseThemeFragment.getSpinnerValue(captureWidgetFragment.mBackgroundAwarePref, ((DynamicWidgetTheme) captureWidgetFragment.mCurrentTheme).getBackgroundAware(false)), BaseThemeFragment.getSliderValue(captureWidgetFragment.mContrastPref, ((DynamicWidgetTheme) captureWidgetFragment.mCurrentTheme).getContrast()), BaseThemeFragment.getSliderValue(captureWidgetFragment.mOpacityPref, ((DynamicWidgetTheme) captureWidgetFragment.mCurrentTheme).getOpacity()), captureWidgetFragment.mHeaderPref.getPreferenceValue());
                    int widgetId = captureWidgetFragment.mWidgetId;
                    String json = new Gson().toJson(captureWidgetSettings);
                    PreferenceStore.getInstance().save("widgets_capture", String.valueOf(widgetId), json, false);
                }
                // The widget result and refresh run only when the host activity is a
                // DynamicWidgetActivity. Other hosts go straight to finishActivity.
                if (captureWidgetFragment.requireActivity() instanceof DynamicWidgetActivity) {
                    // The appWidgetId result and finish run only for an existing widget. A new
                    // widget skips them.
                    if (!captureWidgetFragment.mNewWidget) {
                        DynamicWidgetActivity widgetConfigActivity = (DynamicWidgetActivity) captureWidgetFragment.requireActivity();
                        // The appWidgetId result is set only while the activity is not finishing,
                        // so a result set before finishing is kept.
                        if (!widgetConfigActivity.isFinishing()) {
                            Intent widgetResult = new Intent();
                            widgetResult.putExtra("appWidgetId", widgetConfigActivity.widgetId);
                            widgetConfigActivity.setResult(Activity.RESULT_OK, widgetResult);
                        }
                        widgetConfigActivity.finish();
                    }
                    AppWidgetController controller = AppWidgetController.getInstance();
                    // Runs for new and existing widgets alike, after any settings were saved
                    // above.
                    AppWidgetController.updateWidgets(captureWidgetFragment.mWidgetId);
                }
                captureWidgetFragment.finishActivity();
                return;
            case 15:
                // The target is a holder whose owner is the slider holder. The holder's stored
                // value is applied only when its preference is set.
                SliderPreferenceHolder sliderPreferenceHolder = (SliderPreferenceHolder) ((PreferenceHolder) obj).owner;
                DynamicSliderPreference sliderPreference = sliderPreferenceHolder.preference;
                if (sliderPreference != null) {
                    sliderPreference.setValue(sliderPreferenceHolder.value);
                }
                return;
            case 16:
                // The consent view's context is cast to Activity, so the view must sit in an
                // activity context.
                ConsentManager.getInstance().requestConsent((Activity) ((DynamicConsentView) obj).getContext(), true);
                return;
            case 17:
                DynamicCheckPreference dynamicCheckPreference = (DynamicCheckPreference) obj;
                // Inverts the checked state read from the field N.
                dynamicCheckPreference.setChecked(!dynamicCheckPreference.N);
                return;
            case 18:
                DynamicSpinnerPreference dynamicSpinnerPreference = (DynamicSpinnerPreference) obj;
                // With no prompt listener the popup always shows. With one, it shows only when
                // AppUtils.getAppTheme() equals "-3", and otherwise the click does nothing.
                if (dynamicSpinnerPreference.getOnPromptListener() != null) {
                    dynamicSpinnerPreference.getOnPromptListener().getClass();
                    boolean prompt = "-3".equals(AppUtils.getAppTheme());
                    if (prompt) {
                        DynamicSpinnerPreference.showPopup(dynamicSpinnerPreference, view);
                        return;
                    }
                    return;
                }
                DynamicSpinnerPreference.showPopup(dynamicSpinnerPreference, view);
                return;
            case 19:
                KeyPopup keyPopup = (KeyPopup) obj;
                int popupType = keyPopup.type;
                // Popup types 1 and 3 only dismiss. Every other type first opens the
                // "com.calranix.theme.key" package.
                if (popupType != 1 && popupType != 3) {
                    // The popup's source is passed along as the third argument.
                    MailHelper.openPackage(keyPopup.anchor.getContext(), "com.calranix.theme.key", keyPopup.getSource());
                }
                keyPopup.dismiss();
                return;
            case 20:
                ThemeReceiverPreference themeReceiverPreference = (ThemeReceiverPreference) obj;
                // If the theme package is installed, a permission request is made with the default
                // theme constant. Otherwise that package is opened with the current theme as a
                // string.
                if (IntentUtils.isPackageInstalled(themeReceiverPreference.getContext(), "com.calranix.theme")) {
                    DynamicPermissions.getInstance().request(true, ThemeConstants.DEFAULT);
                    return;
                } else {
                    MailHelper.openPackage(themeReceiverPreference.getContext(), "com.calranix.theme", ThemeManager.getInstance().currentTheme.toThemeString());
                    return;
                }
            case 21:
                CodeOverlayPreference codeOverlayPreference = (CodeOverlayPreference) obj;
                // Image picking is delegated to the resolver. Without one the click is ignored.
                if (codeOverlayPreference.getCodeOverlayResolver() != null) {
                    codeOverlayPreference.getCodeOverlayResolver().pickImage();
                    return;
                }
                return;
            case 22:
                KeyCheckPreference keyCheckPreference = (KeyCheckPreference) obj;
                // When ViewUtils.isEnabled() is true, billing opens. Otherwise a key dialog shows
                // if the context is a FragmentActivity, and any other context makes the click a
                // no-op.
                if (ViewUtils.isEnabled()) {
                    BillingManager.getInstance().showBilling(keyCheckPreference.getContext());
                    return;
                } else if (keyCheckPreference.getContext() instanceof FragmentActivity) {
                    new KeyDialog().showDialog((FragmentActivity) keyCheckPreference.getContext());
                    return;
                } else {
                    return;
                }
            case 23:
                KeyViewBackground keyViewBackground = (KeyViewBackground) obj;
                // Same three-way choice as the check preference case, applied to this view's
                // context.
                if (ViewUtils.isEnabled()) {
                    BillingManager.getInstance().showBilling(keyViewBackground.getContext());
                    return;
                } else if (keyViewBackground.getContext() instanceof FragmentActivity) {
                    new KeyDialog().showDialog((FragmentActivity) keyViewBackground.getContext());
                    return;
                } else {
                    return;
                }
            case 24:
                PermissionsFragment permissionsFragment = (PermissionsFragment) obj;
                // Resets position and offset to 0 and flags a refresh before updateViews, so the
                // update sees the reset state.
                permissionsFragment.position = 0;
                permissionsFragment.offset = 0;
                permissionsFragment.refreshRequired = true;
                permissionsFragment.updateViews();
                return;
            case 25:
                BaseThemeFragment themeFragment = (BaseThemeFragment) obj;
                themeFragment.getClass();
                Intent themeResult = new Intent();
                // The preview theme goes back as a JSON string in the theme extra. Unlike the
                // other result cases, nothing is finished here.
                themeResult.putExtra("com.calranix.android.dynamic.support.intent.extra.THEME", themeFragment.getPreviewTheme().toJsonString());
                themeFragment.setResult(Activity.RESULT_OK, themeResult, true);
                return;
            case 26:
                ColorPickerDialog colorPickerDialog = (ColorPickerDialog) ((DialogShowListener) obj).dialog;
                // Mode 0 becomes 1, and any other mode becomes 0 because newMode starts at 0. For
                // example, mode 2 becomes 0.
                int currentMode = colorPickerDialog.mode;
                if (currentMode == 0) {
                    newMode = 1;
                }
                colorPickerDialog.setMode(newMode);
                return;
            case 27:
                ColorPickerHolder colorPickerHolder = (ColorPickerHolder) obj;
                WidgetClickListener widgetClickListener = colorPickerHolder.clickListener;
                // A custom listener takes over completely. In both branches the holder is
                // dismissed afterwards.
                if (widgetClickListener != null) {
                    widgetClickListener.onClick(view);
                } else {
                    ColorPickerDialog pickerDialog = new ColorPickerDialog();
                    Integer[] colorPrimary = Colors.primaryColors;
                    Integer[][] colorAccents = Colors.accentColors;
                    pickerDialog.colors = colorPrimary;
                    pickerDialog.shades = colorAccents;
                    pickerDialog.defaultColor = colorPickerHolder.defaultColor;
                    pickerDialog.alphaEnabled = colorPickerHolder.alphaEnabled;
                    pickerDialog.colorShape = colorPickerHolder.colorShape;
                    pickerDialog.previousColor = colorPickerHolder.previousColor;
                    int selectedColor = colorPickerHolder.selectedColor;
                    // A selected color of -3 is replaced with the current theme's background
                    // color. Any other value passes through unchanged.
                    pickerDialog.selectedColor = selectedColor == -3 ? ThemeManager.getInstance().getTheme(true).getBackgroundColor() : selectedColor;
                    // The picker's result is routed back through a color popup dispatcher that
                    // holds this listener.
                    pickerDialog.listener = new CallbackDispatcher(CallbackDispatcher.KIND_COLOR_POPUP, this);
                    ActionWrapper actionWrapper = new ActionWrapper(colorPickerHolder.anchor.getContext(), 4, (byte) 0);
                    CharSequence titleText = colorPickerHolder.title;
                    // The builder's payload is cast to DialogParams so the holder's title can be
                    // set before the builder goes to the dialog.
                    DialogParams dialogParams = (DialogParams) actionWrapper.payload;
                    dialogParams.title = titleText;
                    pickerDialog.dialogBuilder = actionWrapper;
                    // The anchor's context is cast to FragmentActivity, so the anchor must live in
                    // one.
                    pickerDialog.showDialog((FragmentActivity) colorPickerHolder.anchor.getContext());
                }
                colorPickerHolder.dismiss();
                return;
            default:
                // Any kind without its own case lands here and needs a DynamicBillingView target.
                BillingManager.getInstance().showBilling(((DynamicBillingView) obj).getContext());
                return;
        }
    }
}
