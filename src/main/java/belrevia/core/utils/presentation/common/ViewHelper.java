package belrevia.core.utils.presentation.common;

import android.content.Context;

/**
 * Screen measures for sizing views and dialogs.
 */
public final class ViewHelper {
    private ViewHelper() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
