/*
 * Holds one shared US-locale formatter for text like year-month-day hour:minute:second.
 */
package app.media.save;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormats {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
}
