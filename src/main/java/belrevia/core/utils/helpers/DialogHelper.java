package belrevia.core.utils.helpers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's standard dialogs.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    /** What the buttons of a two-button dialog do. */
    public interface CallbackAlertDialog {
        void onPositiveClick(DialogInterface dialog);

        void onNegativeClick(DialogInterface dialog);
    }

    /** A message with an OK button; callback (may be null) hears the OK. */
    public static AlertDialog createAlertDialog(Context context, String title, String message, CallbackAlertDialog callback) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (callback != null) {
                        callback.onPositiveClick(dialog);
                    }
                })
                .create();
    }

    /** A question with a negative and a positive button. */
    public static AlertDialog createAlertDialog(Context context, String message, int negativeText, int positiveText,
                                                boolean cancelable, CallbackAlertDialog callback) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setNegativeButton(negativeText, (dialog, which) -> callback.onNegativeClick(dialog))
                .setPositiveButton(positiveText, (dialog, which) -> callback.onPositiveClick(dialog))
                .create();
    }

    /** A spinner with a message, not cancelable. */
    public static ProgressDialog createProgressDialog(Context context, int message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(message));
        dialog.setCancelable(false);
        return dialog;
    }
}
