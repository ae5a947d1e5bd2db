package dynamic;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import com.calranix.matrix.R;

import app.activity.MainActivity;

/**
 * {@link MainActivity} with a navigation drawer: a {@link DrawerLayout} holding the activity's
 * content and a {@link NavigationView} whose header shows a logo, a title and a subtitle. The
 * toolbar button opens the drawer and a selected item is passed to {@link #navigateTo(int)}.
 */
public class DrawerActivity extends MainActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Layout holding the content and the drawer.
     */
    public DrawerLayout drawerLayout;

    /**
     * Toggle of the drawer shown as the toolbar button.
     */
    public ActionBarDrawerToggle drawerToggle;

    /**
     * Logo shown in the drawer header.
     */
    public ImageView drawerLogo;

    /**
     * Title shown in the drawer header.
     */
    public TextView drawerTitle;

    /**
     * Subtitle shown in the drawer header.
     */
    public TextView drawerSubtitle;

    /**
     * Back callback that closes the open drawer before anything else.
     */
    private final OnBackPressedCallback mDrawerBackCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            drawerLayout.closeDrawers();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, mDrawerBackCallback);
    }

    @Override
    protected View onCreateRootView() {
        View content = super.onCreateRootView();

        drawerLayout = new DrawerLayout(this);
        drawerLayout.addView(content, new DrawerLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        navigationView = new NavigationView(this);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.addHeaderView(onCreateDrawerHeader());
        DrawerLayout.LayoutParams drawerParams = new DrawerLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        drawerParams.gravity = GravityCompat.START;
        drawerLayout.addView(navigationView, drawerParams);

        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                mDrawerBackCallback.setEnabled(true);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                mDrawerBackCallback.setEnabled(false);
            }
        });

        return drawerLayout;
    }

    /**
     * Builds the header of the drawer with its logo, title and subtitle.
     *
     * @return The drawer header.
     */
    protected View onCreateDrawerHeader() {
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.VERTICAL);
        int padding = dpToPx(16);
        header.setPadding(padding, padding * 2, padding, padding);

        drawerLogo = new ImageView(this);
        header.addView(drawerLogo, new LinearLayout.LayoutParams(dpToPx(56), dpToPx(56)));

        drawerTitle = new TextView(this);
        drawerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        drawerTitle.setPadding(0, padding, 0, 0);
        header.addView(drawerTitle);

        drawerSubtitle = new TextView(this);
        header.addView(drawerSubtitle);

        return header;
    }

    @Override
    protected void onSetupActionBar() {
        super.onSetupActionBar();

        if (!isBackEnabled()) {
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                    R.string.ads_open, R.string.ads_cancel);
            drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerLayout.closeDrawer(Gravity.START);
        navigateTo(item.getItemId());
        return true;
    }

    /**
     * Called when a drawer item is selected. The default one marks the item as checked.
     *
     * @param id The id of the selected item.
     */
    public void navigateTo(int id) {
        if (navigationView.getMenu().findItem(id) != null) {
            navigationView.setCheckedItem(id);
        }
    }

    /**
     * Returns whether the drawer is open.
     *
     * @return {@code true} if the drawer is open.
     */
    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }
}
