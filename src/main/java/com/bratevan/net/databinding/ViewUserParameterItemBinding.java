/*
 * Exposes the icon, title and values views of the user-parameter item so callers can set them
 * directly; there are no binding variables. inflate always attaches the layout to root and gives
 * root to the Impl, so the id lookups search within root.
 */
package com.bratevan.net.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import arab.dating.app.ahlam.net.R;

public abstract class ViewUserParameterItemBinding extends ViewDataBinding {
    public final ImageView icon;
    public final TextView title;
    public final TextView values;

    protected ViewUserParameterItemBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // findViewById gives null for any of these ids that is not found under root.
        icon = root.findViewById(R.id.icon);
        title = root.findViewById(R.id.title);
        values = root.findViewById(R.id.values);
    }

    /** The layout is a merge: with attachToRoot its views go into root, which the binding then holds. */
    public static ViewUserParameterItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        inflater.inflate(R.layout.view_user_parameter_item, root, true);
        return new ViewUserParameterItemBindingImpl(null, new View[]{root});
    }
}
