package app.capture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.matrix.R;
import com.calranix.matrix.view.AppInfoView;

import app.action.ClickActionListener;
import favorites.AppInfoSectionAdapter;

/**
 * A fragment to show the app info.
 */
public class AppInfoFragment extends FavoritesFragment {

    /**
     * App info view.
     */
    public AppInfoView appInfoView;

    /**
     * Icon view of the app info item.
     */
    public ImageView iconView;

    /**
     * Runnable to update the icon view.
     */
    public final IconUpdater iconUpdater = new IconUpdater(this);

    @Override
    public final View createContentView(@NonNull LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.fragment_app_info, parent, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppInfoView infoView = view.findViewById(R.id.app_info_view);
        appInfoView = infoView;
        ClickActionListener listener = new ClickActionListener(10, this);
        // The listener is attached only when the adapter is an AppInfoSectionAdapter. It is set
        // before the notify so that rebound items use it.
        if (infoView.getAdapter() instanceof AppInfoSectionAdapter) {
            AppInfoSectionAdapter adapter = (AppInfoSectionAdapter) infoView.getAdapter();
            adapter.clickListener = listener;
            RecyclerView recyclerView = adapter.recyclerView;
            // Avoid notifying the adapter while the list is computing its layout.
            if (recyclerView == null || !recyclerView.isComputingLayout()) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Null until onViewCreated has run, so there is nothing to refresh yet.
        if (appInfoView == null) {
            return;
        }

        appInfoView.refresh();
        // Posted rather than run directly, so the icon lookup happens after the refreshed list has
        // been laid out.
        appInfoView.post(iconUpdater);
    }
}
