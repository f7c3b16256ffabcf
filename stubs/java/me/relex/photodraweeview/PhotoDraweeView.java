// Stand-in for photodraweeview (me.relex.photodraweeview), not served by the registry: only what
// this app calls. A plain image view (no pinch zoom); the app only finds and casts it.
package me.relex.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoDraweeView extends AppCompatImageView {

    public PhotoDraweeView(Context context) {
        super(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
