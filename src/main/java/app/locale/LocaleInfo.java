package app.locale;

import java.util.Locale;

/**
 * Supplies the locale, the language list and the display density to callers.
 */
public interface LocaleInfo {

    Locale getLocale();

    String[] getLanguages();

    float getDensity();
}
