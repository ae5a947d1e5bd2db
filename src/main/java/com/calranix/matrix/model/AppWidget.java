package com.calranix.matrix.model;

/**
 * A class to store the App widget properties.
 */
public class AppWidget {

    /**
     * App widget over view type.
     */
    private int itemViewType;

    /**
     * App widget over item title.
     */
    private String itemTitle;

    /**
     * App widget settings.
     */
    private CaptureWidgetSettings widgetSettings;

    /**
     * Constructor to initialize an object of this class.
     */
    public AppWidget() {}

    /**
     * Constructor to initialize an object of this class.
     *
     * @param widgetSettings The {@link CaptureWidgetSettings} to be set.
     * @param viewType The view type to be set.
     */
    public AppWidget(CaptureWidgetSettings widgetSettings, int viewType) {
        // Only the settings and the view type are set here; the title stays null until
        // setItemTitle is called.
        this.widgetSettings = widgetSettings;
        this.itemViewType = viewType;
    }

    /**
     * Get the app widget item view type.
     *
     * @return The app widget item view type.
     */
    public int getItemViewType() {
        return itemViewType;
    }

    /**
     * Get the app widget item title.
     *
     * @return The app widget item title.
     */
    public String getItemTitle() {
        return itemTitle;
    }

    /**
     * Get the app widget section title for section holder.
     *
     * @return The app widget section title for section holder.
     */
    public String getSectionTitle() {
        // Returns the same field as getItemTitle, so the section holder and the item holder read
        // one title, and setItemTitle changes both.
        return itemTitle;
    }

    /**
     * Get the app widget settings.
     *
     * @return The app widget settings.
     */
    public CaptureWidgetSettings getWidgetSettings() {
        return widgetSettings;
    }

    /**
     * Set the app widget item view type.
     *
     * @param itemViewType The item view type to be set.
     */
    public void setItemViewType(int itemViewType) {
        // The no-argument constructor leaves the view type at 0 and the settings null until they
        // are set here.
        this.itemViewType = itemViewType;
    }

    /**
     * Set the app widget item title.
     *
     * @param itemTitle The item title to be set.
     */
    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    /**
     * Set the app widget settings.
     *
     * @param widgetSettings The {@link CaptureWidgetSettings} to be set.
     */
    public void setWidgetSettings(CaptureWidgetSettings widgetSettings) {
        this.widgetSettings = widgetSettings;
    }

}
