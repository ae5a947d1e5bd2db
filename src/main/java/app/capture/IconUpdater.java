/*
 * Runnable that AppInfoFragment.onResume posts after refreshing its list; it finds the first list
 * item's info view and keeps that view's icon view in the owner's iconView, then gives the icon
 * view a shared transition name.
 */
package app.capture;

import android.view.View;

import com.calranix.android.dynamic.support.view.base.DynamicInfoView;
import com.calranix.matrix.R;

import util.ViewUtils;

public final class IconUpdater implements Runnable {

    /**
     * Fragment showing the app info.
     */
    public final AppInfoFragment owner;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param owner The fragment showing the app info.
     */
    public IconUpdater(AppInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // If position 0 is not laid out yet, iconView keeps its earlier value, which may be null.
        if (owner.appInfoView.getLayoutManager() != null && owner.appInfoView.getLayoutManager().findViewByPosition(0) != null) {
            View itemView = owner.appInfoView.getLayoutManager()
                    .findViewByPosition(0);
            if (itemView != null) {
                itemView = itemView.findViewById(R.id.info_app);
            }
            if (itemView instanceof DynamicInfoView) {
                owner.iconView = ((DynamicInfoView) itemView).getIconView();
            }
        }
        ViewUtils.setTransitionName(owner.iconView, "ads_name:tutorial:image");
    }
}
