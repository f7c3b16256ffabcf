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

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float dpToPx(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** The app bar of a collapsing header: a square of the screen width. */
    public static int getAppBarHeight(Context context) {
        return getScreenWidth(context);
    }
}
