/*
 * Builds a horizontal dialog header in code: back icon, a title that takes the remaining width,
 * and a close icon. Taps on either icon go to the single OnClickButtons listener set through
 * setOnClickButtons; with none set, taps do nothing. The title and the back icon's visibility can
 * be changed after construction.
 */
package belrevia.core.utils.presentation.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import arab.dating.app.ahlam.net.R;

/**
 * Header of a dialog: a back button, the title and a close button.
 */
public class HeaderDialogView extends LinearLayout {

    public interface OnClickButtons {
        void onBackClick();

        void onCloseClick();
    }

    private final ImageView backButton;
    private final TextView titleText;
    private OnClickButtons onClickButtons;

    public HeaderDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        backButton = button(context, R.mipmap.back_white, R.string.header_dialog_back);
        titleText = new TextView(context);
        titleText.setTextSize(18);
        ImageView closeButton = button(context, R.mipmap.close_white, R.string.header_dialog_close);
        addView(backButton);
        // Width 0 with weight 1 gives the title all the space left between the two icons, keeping
        // the close icon at the end.
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(closeButton);
        backButton.setOnClickListener(v -> {
            // The listener is read at tap time, so it can be set or replaced after construction.
            if (onClickButtons != null) onClickButtons.onBackClick();
        });
        closeButton.setOnClickListener(v -> {
            if (onClickButtons != null) onClickButtons.onCloseClick();
        });
    }

    private static ImageView button(Context context, int icon, int description) {
        ImageView button = new ImageView(context);
        button.setImageResource(icon);
        // The description lets accessibility services announce these icon buttons, which have no
        // text.
        button.setContentDescription(context.getString(description));
        return button;
    }

    public void setTitle(int title) {
        titleText.setText(title);
    }

    /**
     * GONE rather than INVISIBLE, so the title moves to the start when the back icon is hidden.
     */
    public void setVisibleBackButton(boolean visible) {
        backButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnClickButtons(OnClickButtons onClickButtons) {
        this.onClickButtons = onClickButtons;
    }
}
