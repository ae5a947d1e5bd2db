package app.capture;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import action.DataCodeMenuListener;
import app.activity.MainActivity;
import favorites.CodeListAdapter;
import favorites.CodeSearchAdapter;
import motion.MotionManager;
import billingmanager.BillingManager;
import app.info.CodeBinder;
import app.info.FormatBinder;
import app.code.CodeHelper;
import com.google.android.gms.internal.play_billing.v1_2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calranix.matrix.R;
import com.calranix.matrix.controller.AppController;
import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.CodeFormat;
import com.calranix.matrix.model.DataType;
import com.calranix.matrix.view.CodesView;
import com.calranix.matrix.view.FormatsView;
import binder.EmptyBinder;
import binder.HeaderBinder;
import device.DeviceUtils;
import handler.CodeActionHandler;
import handler.FormatActionHandler;
import json.CodeExclusionStrategy;
import input.KeyboardUtils;
import listener.CodeSelectionListener;
import popup.ClickViewListener;
import app.action.IconPopupMenu;
import preferences.PreferenceStore;
import recycler.ViewType;
import util.ViewUtils;
import app.key.KeyDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to display the favorite and the available codes.
 */
public class CodeFragment extends FavoritesFragment implements FormatActionHandler,
        CodeActionHandler, CodeSelectionListener, settings.CodeEditorListener {

    /**
     * Codes shown by the codes view, including the section headers.
     */
    public ArrayList<Code> mCodeList;

    /**
     * Root layout of the codes.
     */
    public ViewGroup mCodeLayout;

    /**
     * Favorites header.
     */
    public ViewGroup mFavoritesHeader;

    /**
     * Reference for the {@link FormatsView}.
     */
    public FormatsView mFormatsView;

    /**
     * Reference for the {@link CodesView}.
     */
    public CodesView mCodesView;

    @Override
    public final void onCodeClick(View view, int position, Code code) {
        showCodeOptions(view, code);
    }

    /**
     * @return The {@link TextWatcher} for the search query.
     */
    @Override
    public final TextWatcher getTextWatcher() {
        return new DelayedTextWatcher(this, 0);
    }

    @Override
    public final boolean isSearchEnabled() {
        return true;
    }

    @Override
    public final boolean isOptionsMenuEnabled() {
        return true;
    }

    /**
     * Refresh the favorites.
     *
     * @param smoothScroll {@code true} to animate the visibility change.
     */
    public final void refreshFavorites(boolean smoothScroll) {
        // When nothing is stored yet, the default favorites are turned into JSON first, so stored
        // and default favorites both go through the same parseCodes call.
        AppController.getInstance();
        String favorites = PreferenceStore.getInstance().getString(null, "pref_code_favorites", null);
        List codes = AppController.parseCodes(favorites == null
                ? new Gson().toJson(AppController.getDefaultFavorites()) : favorites, false);

        // A new adapter is built on every refresh, so the favorites list always reflects the
        // current stored value.
        CodeListAdapter adapter = new CodeListAdapter();
        adapter.selectedCode = null;
        FormatBinder binder = new FormatBinder(adapter);
        adapter.binders.add(binder);
        adapter.data = codes;
        RecyclerView recyclerView = adapter.recyclerView;
        // RecyclerView throws if it is notified while computing a layout, so the notify is skipped
        // then; the setAdapter call below still binds the new data.
        if (recyclerView == null || !recyclerView.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        }
        mFormatsView.setAdapter(adapter);

        if (mFormatsView.getAdapter() instanceof CodeListAdapter) {
            CodeListAdapter codeListAdapter = (CodeListAdapter)
                    mFormatsView.getAdapter();
            // The adapter is created without a listener. Setting it here routes favorite item
            // clicks and long clicks back to onCodeClick and onCodeLongClick.
            codeListAdapter.controller = this;
            RecyclerView attachedView = codeListAdapter.recyclerView;
            if (attachedView == null || !attachedView.isComputingLayout()) {
                codeListAdapter.notifyDataSetChanged();
            }
        }

        // Favorites are shown only if the app is unlocked, the favorites setting is on (it defaults
        // to true) and the search view is hidden. Every other case falls through and hides them.
        if (DeviceUtils.isUnlocked()) {
            AppController.getInstance();
            if (PreferenceStore.getInstance().getBoolean(null, "pref_settings_favorites", true)
                    && !searchViewVisible) {
                // MotionManager.resume is called only for refreshes requested with smoothScroll,
                // meaning preference changes and onSearchViewCollapsed. The first layout and
                // onResume skip it.
                if (smoothScroll) {
                    MotionManager.getInstance().resume(mCodeLayout);
                }
                ViewUtils.setVisibility(View.VISIBLE, mFavoritesHeader);
                ViewUtils.setVisibility(View.VISIBLE, mFormatsView);
                return;
            }
        }

        if (smoothScroll) {
            MotionManager.getInstance().resume(mCodeLayout);
        }
        ViewUtils.setVisibility(View.GONE, mFavoritesHeader);
        ViewUtils.setVisibility(View.GONE, mFormatsView);
    }

    /**
     * Show a popup to scan a code or do other operations according to the code.
     *
     * @param view The anchor for the popup menu.
     * @param code The code item to be handled.
     */
    public final void showCodeOptions(View view, Code code) {
        // A null code shows an error snackbar and opens nothing.
        if (code == null) {
            ViewUtils.showMessage(getActivity(), R.string.error_code);
            return;
        }

        // Data codes get a popup of data actions instead of the editor. Without an anchor view
        // nothing is shown, so a data code passed in from onViewCreated is silently ignored.
        if (code.getType() == Code.Type.DATA) {
            if (view != null) {
                IconPopupMenu popupMenu = new IconPopupMenu(view,
                        v1_2.getDrawables(requireContext(), R.array.code_data_icons),
                        getResources().getStringArray(R.array.code_data_entries),
                        null, new DataCodeMenuListener(this, 2, code));
                popupMenu.title = getString(code.getTitleRes());
                popupMenu.build();
                popupMenu.show();
            }
            return;
        }

        CodeHelper.openEditor(requireActivity(), this, code, false);
    }

    /**
     * Add the code to the favorites or remove it if it is already there.
     *
     * @param code The code to be toggled.
     *
     * @return {@code true} if the event has been handled.
     */
    public final boolean toggleFavorite(Code code) {
        AppController.getInstance();
        // Returns false while the favorites setting is off, so the long click is not consumed.
        if (!PreferenceStore.getInstance().getBoolean(null, "pref_settings_favorites", true)) {
            return false;
        }

        if (DeviceUtils.isUnlocked()) {
            FragmentActivity activity = requireActivity();
            AppController.getInstance();
            boolean favoriteAdded = false;
            if (code != null) {
                String favorites = PreferenceStore.getInstance()
                        .getString(null, "pref_code_favorites", null);
                List codes = AppController.parseCodes(favorites == null
                        ? new Gson().toJson(AppController.getDefaultFavorites()) : favorites, false);
                // Falls back to an empty list so the first favorite can still be added when
                // parsing yields nothing.
                if (codes == null) {
                    codes = new ArrayList<>();
                }

                // The toggle depends on Code equality. Adding the same code twice removes it
                // instead of duplicating it.
                if (!codes.contains(code)) {
                    codes.add(code);
                    favoriteAdded = true;
                } else {
                    codes.remove(code);
                    favoriteAdded = false;
                }

                // Saving rewrites the whole list. Its preference key matches the
                // "pref_code_favorites" case in onSharedPreferenceChanged, which triggers a
                // refresh.
                String json = new GsonBuilder().setExclusionStrategies(
                        new CodeExclusionStrategy()).create().toJson(codes);
                PreferenceStore.getInstance().save(null, "pref_code_favorites", json, false);
            }
            ViewUtils.showMessage(activity, favoriteAdded
                    ? R.string.favorites_added : R.string.favorites_removed);
            return true;
        }

        // When locked, the long click is still consumed: it starts a donation purchase if
        // available, otherwise shows the upgrade dialog.
        if (ViewUtils.isBillingEnabled()) {
            BillingManager.getInstance().purchase(requireActivity());
            return true;
        }

        new KeyDialog().showDialog(requireActivity());
        return true;
    }

    @Override
    public final boolean onCodeLongClick(View view, int position, Code code) {
        return toggleFavorite(code);
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_code, container, false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_search) {
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                // Opening search while it is already active does nothing, so focus and keyboard
                // are not requested twice.
                if (!mainActivity.isSearchViewExpanded()) {
                    ViewUtils.setVisibility(View.VISIBLE, mainActivity.searchViewRoot);
                    mainActivity.onSearchViewExpanded();

                    KeyboardUtils.showKeyboard(mainActivity.searchViewEditText);
                }
            }
        }

        // Always returns false, so the menu item is never reported as consumed here.
        return false;
    }

    @Override
    public final void onSearchViewExpanded() {
        super.onSearchViewExpanded();

        // Hides the favorites unconditionally, whatever their setting.
        MotionManager.getInstance().resume(mCodeLayout);
        ViewUtils.setVisibility(View.GONE, mFavoritesHeader);
        ViewUtils.setVisibility(View.GONE, mFormatsView);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes without calling MotionManager.resume; onSearchViewCollapsed refreshes with it.
        refreshFavorites(false);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // A null key carries no setting name to match, so it is ignored.
        if (key == null) {
            return;
        }

        switch (key) {
            case "pref_code_favorites":
            case "pref_settings_favorites":
                refreshFavorites(true);
                break;
        }
    }

    @Override
    public final void onSearchViewCollapsed() {
        super.onSearchViewCollapsed();
        refreshFavorites(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_code, menu);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These views must be found before refreshFavorites, which uses them without null checks.
        mCodeLayout = view.findViewById(R.id.code_layout);
        mFavoritesHeader = view.findViewById(R.id.favorites_header);
        mFormatsView = view.findViewById(R.id.format_view);
        mCodesView = view.findViewById(R.id.code_view);

        ViewUtils.setOnClickListener(mFavoritesHeader, new ClickViewListener(11, this));

        refreshFavorites(false);

        // mCodeList is a field, so it can outlive this view. It is created only once and filled
        // only while empty, so recreating the view does not duplicate the list.
        if (mCodeList == null) {
            mCodeList = new ArrayList<>();
        }

        CodesView codesView = mCodesView;
        // The adapter is given this same list instance. The codes added below become visible after
        // the notify call at the end of the loop.
        codesView.data = mCodeList;
        codesView.notifyDataSetChanged();
        ArrayList codes = codesView.data;
        CodeSearchAdapter adapter = new CodeSearchAdapter();
        adapter.controller = this;
        adapter.putDataBinder(ViewType.EMPTY, new EmptyBinder(adapter));
        adapter.putDataBinder(ViewType.HEADER, new HeaderBinder(adapter));
        adapter.putDataBinder(ViewType.ITEM, new CodeBinder(adapter));
        adapter.setData(codes, null, false);
        codesView.setAdapter(adapter);

        if (mCodeList.isEmpty()) {
            for (Code code : CodeHelper.allCodeTypes) {
                // Add a section header before the first code of each group.
                if (code.getFormat() == CodeFormat.CODABAR) {
                    String title = getString(R.string.code_barcode);
                    Code heading = new Code();
                    // Headers carry item type 2 and codes item type 3, so both kinds share one
                    // list.
                    heading.setItemType(2);
                    heading.setItemTitle(title);
                    mCodeList.add(heading);
                } else if (code.getFormat() == CodeFormat.AZTEC) {
                    String title = getString(R.string.code_misc);
                    Code heading = new Code();
                    heading.setItemType(2);
                    heading.setItemTitle(title);
                    mCodeList.add(heading);
                } else if (code.getDataType() == DataType.URL) {
                    String title = getString(R.string.data_type);
                    Code heading = new Code();
                    heading.setItemType(2);
                    heading.setItemTitle(title);
                    mCodeList.add(heading);
                }

                Code codeItem = new Code(code);
                codeItem.setIcon(CodeHelper.getIcon(getContext(), codeItem));
                // getContext() is read again for each field. While it returns null the title,
                // subtitle and description are left null.
                Context context = getContext();
                codeItem.setTitle(context == null ? null
                        : context.getString(CodeHelper.getFormatNameRes(codeItem)));
                Context subtitleContext = getContext();
                codeItem.setSubtitle(subtitleContext == null ? null
                        : subtitleContext.getString(CodeHelper.getCategoryRes(codeItem)));
                Context descriptionContext = getContext();
                codeItem.setDescription(descriptionContext == null ? null
                        : descriptionContext.getString(CodeHelper.getDescriptionRes(codeItem)));
                codeItem.setItemType(3);
                mCodeList.add(codeItem);
            }

            mCodesView.notifyDataSetChanged();
        }

        // Runs only when savedState is null and the code extra is present. No anchor view is
        // passed, so only codes that open the editor have an effect.
        if (savedState == null && getParcelableArgument("com.calranix.matrix.intent.extra.CODE") != null) {
            showCodeOptions(null, (Code) getParcelableArgument("com.calranix.matrix.intent.extra.CODE"));
        }
    }
}
