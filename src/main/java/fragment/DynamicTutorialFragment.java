/*
 * Builds one tutorial page in code: a scroll view holds a centered vertical column with an image
 * and three text views. onCreate reads the DynamicTutorial parcelable from the fragment arguments.
 * onCreateView creates the views and stores them in the public fields. onViewCreated then calls
 * updateViews, which copies the tutorial's colors, image and texts into those fields, so it needs
 * both the tutorial and the created view. The image and all three texts share the tutorial's tint
 * color, and the image gets the shared transition name only when the tutorial asks for it.
 */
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
    public DynamicTutorial tutorial;

    /**
     * Image view of the page.
     */
    public ImageView imageView;

    /**
     * Title view of the page.
     */
    public TextView titleView;

    /**
     * Subtitle view of the page.
     */
    public TextView subtitleView;

    /**
     * Description view of the page.
     */
    public TextView descriptionView;

    /**
     * Reads the tutorial once per instance; without arguments the field stays null and updateViews
     * later does nothing.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // API 33 added the typed getParcelable overload and deprecated the untyped one, so
            // older versions fall back to the untyped call.
            if (Build.VERSION.SDK_INT >= 33) {
                tutorial = getArguments().getParcelable(DynamicTutorial.ARGS_TUTORIAL,
                        DynamicTutorial.class);
            } else {
                tutorial = getArguments().getParcelable(DynamicTutorial.ARGS_TUTORIAL);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The same 24 dp goes on all four sides of the column; at density 2.0 that is 48 px.
        int padding = dp(24);
        ScrollView scrollView = new ScrollView(inflater.getContext());
        // Fill viewport stretches the column to the screen height, so the vertical centering still
        // works when the content is shorter than the screen.
        scrollView.setFillViewport(true);

        LinearLayout content = new LinearLayout(inflater.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        // These fields are read by updateViews, so updateViews must not run before onCreateView
        // has assigned them.
        imageView = new ImageView(inflater.getContext());
        content.addView(imageView, new LinearLayout.LayoutParams(dp(96), dp(96)));
        // Each call appends below the previous view, giving the order image, title (24 sp),
        // subtitle (16 sp), description (14 sp).
        titleView = addText(content, 24);
        subtitleView = addText(content, 16);
        descriptionView = addText(content, 14);

        scrollView.addView(content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return scrollView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        updateViews();
    }

    /**
     * Shows the values of the tutorial in the views: texts, image and colors. Subclasses may
     * change the values after calling this.
     */
    public void updateViews() {
        // Covers a fragment started without a tutorial and a call made before the view exists or
        // after it is destroyed.
        if (tutorial == null || getView() == null) {
            return;
        }

        // getView returns the root scroll view, so the color fills the whole page.
        getView().setBackgroundColor(tutorial.backgroundColor);
        // A zero resource id means no image; GONE removes the 96 dp square from layout, so the
        // texts move up instead of leaving a gap.
        if (tutorial.imageRes != 0) {
            imageView.setImageResource(tutorial.imageRes);
            imageView.setColorFilter(tutorial.tintColor);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // Passing null clears a name set by an earlier call, so the image takes part in the
        // transition only while sharedElement is set.
        ViewCompat.setTransitionName(imageView, tutorial.sharedElement ? TRANSITION_NAME : null);

        ViewUtils.setText(titleView, tutorial.title);
        ViewUtils.setText(subtitleView, tutorial.subtitle);
        ViewUtils.setText(descriptionView, tutorial.description);
        titleView.setTextColor(tutorial.tintColor);
        subtitleView.setTextColor(tutorial.tintColor);
        descriptionView.setTextColor(tutorial.tintColor);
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
        // The 8 dp top padding spaces each text from the view above it; the full width lets the
        // horizontal gravity center the text.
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
        // applyDimension multiplies by the display density and the result is rounded: 24 dp at
        // density 2.625 is 63.0, so 63 px. Fragment.getResources needs an attached fragment.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }
}
