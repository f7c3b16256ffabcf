/*
 * View binding for activity_edit_gay_block that inflates the layout and keeps its root and its
 * toolbar.
 */
package com.bratevan.net.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.Toolbar;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import arab.dating.app.ahlam.net.R;

/** View binding of activity_edit_gay_block. */
public final class ActivityEditGayBlockBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    public final Toolbar toolbar;
    private ActivityEditGayBlockBinding(View rootView) {
        this.rootView = rootView;
        // findViewById returns null when the layout has no view with that id, which would leave
        // toolbar null.
        toolbar = rootView.findViewById(R.id.toolbar);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityEditGayBlockBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated unattached so that its own root is kept, then added by hand, so
     * parent must be non-null when attachToParent is true.
     */
    public static ActivityEditGayBlockBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_edit_gay_block, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityEditGayBlockBinding(root);
    }
}
