/*
 * Declares one method that maps a theme string to a non-null DynamicAppTheme.
 */
package app.ui;

import androidx.annotation.NonNull;

import com.calranix.android.dynamic.support.model.DynamicAppTheme;

public interface ThemeResolver {

    @NonNull DynamicAppTheme resolveTheme(@NonNull String theme);
}
