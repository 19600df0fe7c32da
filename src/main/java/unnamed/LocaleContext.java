package unnamed;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The locale wrapper: a context whose resources use the given locale.
 */
public class LocaleContext {

    /**
     * A null locale leaves the context as it is.
     */
    public static Context wrap(Context base, Locale locale) {
        if (locale == null) return base;
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }
}
