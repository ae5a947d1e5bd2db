package fragment;

import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.calranix.android.dynamic.support.tutorial.DynamicTutorial;

import util.ViewUtils;

/**
 * Fragment to show a page of a tutorial: its image, title, subtitle and description on its
 * background color.
 */
public class DynamicTutorialFragment extends Fragment {

    /**
     * Transition name of the image shared with the screen that started the tutorial.
     */
    public static final String TRANSITION_NAME = "ads_name:tutorial:image";

    /**
     * The tutorial shown by this fragment, from its arguments.
     */
    public DynamicTutorial g0;

    /**
     * Image view of the page.
     */
    public ImageView i0;

    /**
     * Title view of the page.
     */
    public TextView l0;

    /**
     * Subtitle view of the page.
     */
    public TextView m0View;

    /**
     * Description view of the page.
     */
    public TextView n0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            if (Build.VERSION.SDK_INT >= 33) {
                g0 = getArguments().getParcelable(DynamicTutorial.ARGS_TUTORIAL,
                        DynamicTutorial.class);
            } else {
                g0 = getArguments().getParcelable(DynamicTutorial.ARGS_TUTORIAL);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        int padding = dp(24);
        ScrollView scrollView = new ScrollView(inflater.getContext());
        scrollView.setFillViewport(true);

        LinearLayout content = new LinearLayout(inflater.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        i0 = new ImageView(inflater.getContext());
        content.addView(i0, new LinearLayout.LayoutParams(dp(96), dp(96)));
        l0 = addText(content, 24);
        m0View = addText(content, 16);
        n0 = addText(content, 14);

        scrollView.addView(content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return scrollView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        m0();
    }

    /**
     * Shows the values of the tutorial in the views: texts, image and colors. Subclasses may
     * change the values after calling this.
     */
    public void m0() {
        if (g0 == null || getView() == null) {
            return;
        }

        getView().setBackgroundColor(g0.backgroundColor);
        if (g0.imageRes != 0) {
            i0.setImageResource(g0.imageRes);
            i0.setColorFilter(g0.tintColor);
            i0.setVisibility(View.VISIBLE);
        } else {
            i0.setVisibility(View.GONE);
        }
        ViewCompat.setTransitionName(i0, g0.sharedElement ? TRANSITION_NAME : null);

        ViewUtils.setText(l0, g0.title);
        ViewUtils.setText(m0View, g0.subtitle);
        ViewUtils.setText(n0, g0.m);
        l0.setTextColor(g0.tintColor);
        m0View.setTextColor(g0.tintColor);
        n0.setTextColor(g0.tintColor);
    }

    /**
     * Adds a centered text view to a layout.
     *
     * @param layout The layout to add the view to.
     * @param size The text size in sp.
     *
     * @return The added text view.
     */
    private @NonNull TextView addText(@NonNull LinearLayout layout, int size) {
        TextView textView = new TextView(layout.getContext());
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        textView.setPadding(0, dp(8), 0, 0);
        layout.addView(textView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    /**
     * Converts a size from dp to pixels.
     *
     * @param dp The size in dp.
     *
     * @return The size in pixels.
     */
    private int dp(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }
}
