package app.capture;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calranix.android.dynamic.support.setting.base.DynamicSimplePreference;
import com.calranix.matrix.R;

import actions.RestartClickListener;
import util.AppUtils;
import util.ViewUtils;

/**
 * A fragment to show the support information.
 */
public class ContactFragment extends FavoritesFragment {

    /**
     * View to report an issue.
     */
    public DynamicSimplePreference mReportPreference;

    @Override
    public final View createContentView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewGroup) {
        return inflater.inflate(R.layout.fragment_contact,
                viewGroup, false);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Every resume recomputes the report view, so its visibility follows the mail
        // apps present at that moment.
        updateReportVisibility();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This must be assigned before updateReportVisibility runs below. Otherwise the null guard
        // skips the update and the report view is left without a listener.
        mReportPreference = view.findViewById(R.id.troubleshoot_report);

        ViewUtils.setOnClickListener(
                view.findViewById(R.id.troubleshoot_reset),
                new ContactActionListener(this, ContactActionListener.ACTION_RESET));
        ViewUtils.setOnClickListener(
                view.findViewById(R.id.troubleshoot_restart),
                new RestartClickListener(2));

        ViewUtils.setOnClickListener(
                view.findViewById(R.id.contact_translate),
                new ContactActionListener(this, ContactActionListener.ACTION_TRANSLATION));
        ((DynamicSimplePreference) view.findViewById(R.id.contact_translate)).q(getString(
                R.string.ads_info_website), new ContactActionListener(this,
                ContactActionListener.ACTION_WEBSITE), true);

        updateReportVisibility();
    }

    /**
     * Update the visibility of the report view.
     */
    public final void updateReportVisibility() {
        // This does nothing until the fragment's view is bound and getContext() is non-null. Both
        // onResume and onViewCreated call it, so it is safe to call either way. When no mailto: app
        // resolves, the view is set to GONE, not left disabled.
        if (getContext() != null && mReportPreference != null) {
            ViewUtils.setOnClickListener(mReportPreference,
                    new ContactActionListener(
                    this, ContactActionListener.ACTION_RUN_CONTACT));
            ViewUtils.setVisibility(AppUtils.canHandleIntent(requireContext(), new Intent(Intent.ACTION_SENDTO,
                    Uri.parse("mailto:"))) ? View.VISIBLE
                    : View.GONE, mReportPreference);
        }
    }
}
