/*
 * Wraps an inflated fragment_edit_gay_block_date_picker view and exposes its DatePicker, which the
 * constructor finds once by id. The only way to build one is inflate: it inflates the layout
 * detached, adds the root to parent when attachToParent is true, and then runs the private
 * constructor. setViewModel only stores the reference on this binding.
 */
package com.bratevan.net.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import com.bratevan.net.presentation.myprofile.editprofile.gayblock.EditGayBlockParametersViewModel;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import arab.dating.app.ahlam.net.R;

/** View binding of fragment_edit_gay_block_date_picker. */
public final class FragmentEditGayBlockDatePickerBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    public final DatePicker datePicker;
    private EditGayBlockParametersViewModel viewModel;
    private FragmentEditGayBlockDatePickerBinding(View rootView) {
        this.rootView = rootView;
        datePicker = rootView.findViewById(R.id.date_picker);
    }

    public void setViewModel(EditGayBlockParametersViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentEditGayBlockDatePickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false here returns the layout's own root rather than parent, so the constructor
        // searches the new view for the date picker.
        View root = inflater.inflate(R.layout.fragment_edit_gay_block_date_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentEditGayBlockDatePickerBinding(root);
    }
}
