/*
 * A shortcuts screen with a toolbar, an app bar header and a help menu. onViewCreated attaches a
 * click action to the capture shortcut and adds the header layout, which onCreateHeader fills with
 * the app icon, title and subtitle. onCreateOptionsMenu adds the help item. Selecting it builds a
 * dialog from an ActionWrapper whose payload carries the title, message and button.
 */
package app.capture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.calranix.matrix.R;

import app.action.ClickActionListener;
import app.billing.ActionWrapper;
import app.dialog.base.BaseDialog;
import intents.IntentUtils;
import app.dialog.alert.DialogParams;
import util.ViewUtils;

/**
 * Fragment to show the shortcuts.
 */
public class ShortcutsFragment extends FavoritesFragment {

    @Override
    public final View createContentView(LayoutInflater inflater,
            ViewGroup viewGroup) {
        return inflater.inflate(R.layout.fragment_shortcuts,
                viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The capture shortcut is the only view given an action here, through a
        // ClickActionListener built with 13 and this fragment.
        ViewUtils.setOnClickListener(view.findViewById(R.id.shortcut_capture),
                new ClickActionListener(13, this));

        // The last argument is true only when savedState is null.
        ViewUtils.addHeader(getActivity(),
                R.layout.ads_header_appbar, savedState == null);
    }

    @Override
    public final boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public final void onCreateHeader(View view) {
        // Returns without touching the header when getContext() or the view is null.
        if (getContext() == null || view == null) return;

        ViewUtils.setImage(
                view.findViewById(R.id.ads_header_appbar_icon),
                IntentUtils.getAppIcon(getContext()));
        ViewUtils.setText(view.findViewById(
                R.id.ads_header_appbar_title),
                getString(R.string.ads_actions));
        ViewUtils.setText(view.findViewById(
                R.id.ads_header_appbar_subtitle),
                getString(R.string.ads_shortcuts_desc));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the help item is handled. The method returns false even after showing the dialog,
        // so the selection is not reported as consumed.
        if (item.getItemId() == R.id.ads_menu_help) {
            BaseDialog dialog = new BaseDialog();
            ActionWrapper wrapper = new ActionWrapper(requireContext(), 4, (byte) 0);
            // The cast assumes an ActionWrapper built with these arguments holds a DialogParams
            // payload, and it throws otherwise.
            DialogParams params = (DialogParams) wrapper.payload;
            params.title = getString(R.string.matrix_shortcuts);
            params.message = String.format(getString(
                    R.string.ads_format_line_break_two),
                    getString(R.string.matrix_shortcuts_desc),
                    getString(R.string.shortcut_info));
            wrapper.setPositiveButton(getString(
                    R.string.ads_i_got_it), null);
            // The builder is assigned before showDialog, so the dialog is shown with the
            // parameters filled in above.
            dialog.builder = wrapper;
            dialog.showDialog(requireActivity());
        }

        return false;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.ads_menu_help, menu);
    }
}
