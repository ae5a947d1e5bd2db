/*
 * Configures the app info view once, when its holder is created. The view's link list gets a
 * vertical grid layout whose span count comes from GridUtils, and if the list already has an
 * adapter, the last link gets a span size lookup. If link subtitles exist, the package's version
 * name and version code are read from the PackageManager and formatted into the first subtitle.
 * The subtitles are then written back to the view and it is refreshed.
 */
package app.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.android.dynamic.support.recyclerview.widget.DynamicGridLayoutManager;
import com.calranix.android.dynamic.support.view.base.DynamicInfoView;
import com.calranix.matrix.R;

import grid.GridSpanSizeLookup;
import grid.GridUtils;

/**
 * A ViewHolder to show the app info.
 */
public final class AppInfoHolder extends RecyclerView.ViewHolder {

    /**
     * {@link DynamicInfoView} used to show the application info.
     */
    public final DynamicInfoView infoView;

    /**
     * Constructor to initialize the views.
     *
     * @param itemView The view of the item.
     */
    public AppInfoHolder(@NonNull View itemView) {
        super(itemView);

        this.infoView = itemView.findViewById(R.id.info_app);

        if (infoView.getLinksView() != null) {
            // The grid layout manager is set before the check below, so the instanceof tests can
            // pass; if the links view has no adapter yet, nothing else is configured.
            infoView.getLinksView().setLayoutManager(new DynamicGridLayoutManager(infoView.getContext(),
                    GridUtils.getSpanCount(infoView.getContext()), RecyclerView.VERTICAL, false));

            RecyclerView linksView = infoView.getLinksView();
            // For example, 5 links with a span count of 2 pass the single position 4 to the
            // lookup.
            if (linksView != null && linksView.getAdapter() != null
                    && linksView.getLayoutManager() instanceof GridLayoutManager
                    && linksView.getAdapter().getItemCount()
                    % ((GridLayoutManager) linksView.getLayoutManager()).getSpanCount()
                    < ((GridLayoutManager) linksView.getLayoutManager()).getSpanCount()) {
                // Sets a span size lookup for the last link.
                Integer[] positions = { linksView.getAdapter().getItemCount() - 1 };
                if (linksView.getAdapter() != null
                        && linksView.getLayoutManager() instanceof GridLayoutManager) {
                    int spanCount = ((GridLayoutManager) linksView.getLayoutManager()).getSpanCount();
                    if (linksView.getAdapter() != null
                            && linksView.getLayoutManager() instanceof GridLayoutManager) {
                        ((GridLayoutManager) linksView.getLayoutManager()).setSpanSizeLookup(
                                new GridSpanSizeLookup(positions, spanCount));
                    }
                }
            }
        }
        // Version details go only into the first subtitle, so this block needs a non-empty
        // subtitles array or the write at index 0 throws.
        if (infoView.getLinksSubtitles() != null) {
            CharSequence[] subtitles = infoView.getLinksSubtitles();
            // The separator string receives two arguments in order: the version name, then the
            // version code.
            String format = infoView.getContext().getString(R.string.ads_format_separator);
            String versionName = null;
            String versionCode = null;

            Context context = infoView.getContext();
            if (context != null) {
                String packageName = context.getPackageName();
                if (packageName != null) {
                    try {
                        // If the package lookup throws, versionName stays null and is still passed
                        // to the format.
                        versionName = context.getPackageManager()
                                .getPackageInfo(packageName, PackageManager.GET_META_DATA).versionName;
                    } catch (Exception e) {
                        versionName = null;
                    }
                }
            }

            Context versionContext = infoView.getContext();
            if (versionContext != null) {
                String packageName = versionContext.getPackageName();
                if (packageName != null) {
                    try {
                        // The integer version code is turned into text; on failure versionCode
                        // keeps its initial null.
                        versionCode = Integer.toString(versionContext.getPackageManager()
                                .getPackageInfo(packageName, PackageManager.GET_META_DATA).versionCode);
                    } catch (Exception e) {
                    }
                }
            }

            subtitles[0] = String.format(format, versionName, versionCode);

            // The edited array is set back before onUpdate, so the refresh shows the new subtitle.
            infoView.setLinksSubtitles(subtitles);
            infoView.onUpdate();
        }
    }
}
