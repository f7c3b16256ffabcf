package belrevia.core.utils.presentation.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

/**
 * The screens' toolbar: title and navigation icon as Toolbar has them, plus an icon at the start
 * (the logo) and one at the end.
 */
public class CustomToolbarView extends Toolbar {
    private ImageView endImage;

    public CustomToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 0 removes the icon. */
    public void setStartDrawable(int drawable) {
        if (drawable == 0) {
            setLogo(null);
        } else {
            setLogo(drawable);
        }
    }

    /** 0 removes the icon. */
    public void setEndDrawable(int drawable) {
        if (endImage == null) {
            if (drawable == 0) return;
            endImage = new ImageView(getContext());
            addView(endImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
        }
        endImage.setImageResource(drawable);
        endImage.setVisibility(drawable == 0 ? GONE : VISIBLE);
    }
}
