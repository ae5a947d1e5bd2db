/*
 * Shows the notices screen: a FavoritesFragment whose content is the fragment_notice layout,
 * inflated without attaching it to the parent.
 */
package app.capture;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calranix.matrix.R;

/**
 * Fragment to show the notices.
 */
public class NoticeFragment extends FavoritesFragment {

    @Override
    public final View createContentView(LayoutInflater inflater,
            ViewGroup viewGroup) {
        return inflater.inflate(R.layout.fragment_notice,
                viewGroup, false);
    }
}
