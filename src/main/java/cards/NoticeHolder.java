/*
 * Makes a notice card's description selectable, and lets taps on the link spans added by
 * NoticeAdapterBase open them through LinkMovementMethod.
 */
package cards;

import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A view holder for a notice card: its description can be selected and its web addresses
 * opened.
 */
public class NoticeHolder extends InfoCardHolder {

    /**
     * Constructor to initialize the holder.
     *
     * @param itemView The view of the item.
     */
    public NoticeHolder(@NonNull View itemView) {
        super(itemView);

        // A missing info view leaves the description settings as they were.
        if (infoView != null) {
            infoView.getDescriptionView().setTextIsSelectable(true);
            infoView.getDescriptionView().setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
