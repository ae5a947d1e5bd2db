/*
 * Pairs one SideDrawer with an on-by-default switch that says whether the toolbar button shows the
 * drawer indicator and toggles that drawer.
 */
package app.compat;

import androidx.annotation.NonNull;

import app.drawer.SideDrawer;

/**
 * Holds the drawer of a screen and whether its toolbar button toggles the drawer.
 */
public class DrawerToggleHolder {

    /**
     * The drawer to be toggled.
     */
    public final SideDrawer drawerLayout;

    /**
     * {@code true} if the toolbar button shows the drawer indicator and toggles the drawer.
     */
    public boolean drawerIndicatorEnabled = true;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param drawerLayout The drawer to be toggled.
     */
    public DrawerToggleHolder(@NonNull SideDrawer drawerLayout) {
        // The drawer cannot be swapped later; only the indicator switch can change.
        this.drawerLayout = drawerLayout;
    }
}
