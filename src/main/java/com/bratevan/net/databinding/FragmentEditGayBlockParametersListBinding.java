/*
 * Holds the root of fragment_edit_gay_block_parameters_list and its RecyclerView, which the
 * constructor looks up once by id. inflate is the only entry: it inflates the layout detached,
 * adds the root to parent when attachToParent is true, and wraps it.
 */
package com.bratevan.net.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import arab.dating.app.ahlam.net.R;

/** View binding of fragment_edit_gay_block_parameters_list. */
public final class FragmentEditGayBlockParametersListBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    public final RecyclerView recyclerView;
    private FragmentEditGayBlockParametersListBinding(View rootView) {
        this.rootView = rootView;
        // findViewById returns null when the layout has no recycler_view, so in that case the
        // public field is null and nothing throws.
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentEditGayBlockParametersListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_edit_gay_block_parameters_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentEditGayBlockParametersListBinding(root);
    }
}
