package belrevia.core.utils.helpers;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Text formatting for the screens.
 */
public final class TextHelper {

    private TextHelper() {
    }

    /** The HTML of a string resource as styled text. */
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /** A number with the locale's digit grouping ("12500" gives "12,500"); other text as it is. */
    public static String formatNumber(String number) {
        try {
            return NumberFormat.getIntegerInstance(Locale.getDefault()).format(Long.parseLong(number.trim()));
        } catch (NumberFormatException e) {
            return number;
        }
    }

    /** The items joined by ", ". */
    public static String joinList(List<?> items) {
        StringBuilder builder = new StringBuilder();
        for (Object item : items) {
            if (builder.length() > 0) builder.append(", ");
            builder.append(item);
        }
        return builder.toString();
    }
}
