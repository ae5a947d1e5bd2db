package app.locale;

import java.util.Locale;

/**
 * Supplies the locale, the language list and the font scale to callers.
 */
public interface LocaleInfo {

    Locale getLocale();

    String[] getLanguages();

    float getFontScale();
}
