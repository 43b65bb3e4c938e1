package com.bellera.app.top.business.language;

import android.content.Context;
import android.os.LocaleList;

import java.util.Locale;

/**
 * The language the app shows its texts in.
 */
public class LocalManageUtil {

    /**
     * The language code of the context's current locale, e.g. "en" or "he". Falls back to the
     * default locale when the configuration holds none; never null.
     */
    public static String getSelectLanguage(Context context) {
        LocaleList locales = context.getResources().getConfiguration().getLocales();
        Locale locale = locales.isEmpty() ? Locale.getDefault() : locales.get(0);
        return locale.getLanguage();
    }
}
