/*
 * Formats the current moment with a SimpleDateFormat pattern chosen at construction, using the
 * device's default locale. DATE_FORMATS and TIME_FORMATS list ready-made patterns a caller can
 * pass in. A new Date is taken on every getText call, so the returned text follows the clock.
 */
package net.zensalia.photoquote.drawing;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Supplies the current date or time, formatted with a given pattern.
 */
public final class DateTextSource implements TextSource {
    public static final String[] DATE_FORMATS = new String[]{
            "dd/MM/yyyy",
            "dd-MM-yyyy",
            "MM/yyyy",
            "MM-yyyy",
            "yyyy/dd/MM",
            "yyyy-dd-MM",
            "yyyy-MM-dd",
            "MM/dd/yy",
            "MM-dd-yy",
    };

    public static final String[] TIME_FORMATS = new String[]{
            "HH:mm",
            "HH/mm",
            "hh:mm",
            "hh/mm",
            "HH:mm:ss",
            "HH:mm:ss.SSS",
    };

    private SimpleDateFormat formatter;

    public DateTextSource(final String pattern) {
        formatter = new SimpleDateFormat(pattern, Locale.getDefault());
    }

    @Override
    public final String getText() {
        final Date date = new Date();
        return formatter.format(date);
    }
}
