/*
 * Declares the binding for fragment_main_welcome_i_am_looking_for. The constructor finds the age
 * RangeSlider, its text and four UserParameterItemView rows by id. The class also holds the
 * LookingForData and isMale state and declares abstract setters for the data and for the age,
 * location, target and two gay-specific listeners. inflate inflates the layout itself and always
 * builds FragmentMainWelcomeIAmLookingForBindingImpl with no binding component, rather than going
 * through ViewDataBinding.inflateInternal.
 */
package com.bratevan.net.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.presentation.main.welcome.LookingForData;
import com.bratevan.net.presentation.main.welcome.UserParameterItemView;
import com.google.android.material.slider.RangeSlider;

public abstract class FragmentMainWelcomeIAmLookingForBinding extends ViewDataBinding {
    /** The ends of the age range the member moved to. */
    public interface AgeChangeListener {
        /**
         * from and to are the slider's two thumb values cut to int, and they are reported only for
         * changes the member made.
         */
        void onAgeChanged(View view, int from, int to);
    }

    public final RangeSlider ageRange;
    public final TextView ageRangeText;
    public final UserParameterItemView locationItem;
    public final UserParameterItemView lookTargetItem;
    public final UserParameterItemView gaySexRoleItem;
    public final UserParameterItemView gayLookTargetItem;

    protected LookingForData mUIData;
    protected Boolean mIsMale;

    /**
     * Passes 0 local fields, so the base class observes nothing. The views are found with
     * findViewById, and a view stays null if its id is missing from the layout.
     */
    protected FragmentMainWelcomeIAmLookingForBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        ageRange = root.findViewById(R.id.age_range);
        ageRangeText = root.findViewById(R.id.age_range_text);
        locationItem = root.findViewById(R.id.location_item);
        lookTargetItem = root.findViewById(R.id.look_target_item);
        gaySexRoleItem = root.findViewById(R.id.gay_sex_role_item);
        gayLookTargetItem = root.findViewById(R.id.gay_look_target_item);
    }

    public abstract void setUIData(@Nullable LookingForData data);

    public abstract void setIsMale(@Nullable Boolean isMale);

    public abstract void setAgeChangeListener(@Nullable AgeChangeListener listener);

    public abstract void setLocationClickListener(@Nullable View.OnClickListener listener);

    public abstract void setTargetClickListener(@Nullable View.OnClickListener listener);

    public abstract void setGayPartnerRoleClickListener(@Nullable View.OnClickListener listener);

    public abstract void setGayTargetClickListener(@Nullable View.OnClickListener listener);

    public static FragmentMainWelcomeIAmLookingForBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.fragment_main_welcome_i_am_looking_for, root, attachToRoot);
        // When attaching, inflate returns root rather than the new layout, so the new view is
        // taken as root's last child. This relies on inflate appending the view at the end.
        return new FragmentMainWelcomeIAmLookingForBindingImpl(null, attachToRoot ? root.getChildAt(root.getChildCount() - 1) : view);
    }
}
