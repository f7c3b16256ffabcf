/*
 * Holds the two views of the where-I-live welcome screen and the three values shown in them.
 * FragmentMainWelcomeWhereILiveBindingImpl, the only class inflate builds, decides how each value
 * reaches its view. The constructor looks the views up by id under the given root, so a field is
 * null if the layout has no view with that id.
 */
package com.bratevan.net.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.presentation.main.welcome.UserParameterItemView;
import com.bratevan.net.presentation.main.welcome.WhereILiveUIData;

public abstract class FragmentMainWelcomeWhereILiveBinding extends ViewDataBinding {
    public final TextView adviceText;
    public final UserParameterItemView locationItem;

    protected WhereILiveUIData mUiData;
    protected Boolean mIsMale;
    protected View.OnClickListener mLocationClickListener;

    protected FragmentMainWelcomeWhereILiveBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        adviceText = root.findViewById(R.id.advice_text);
        locationItem = root.findViewById(R.id.location_item);
    }

    public abstract void setUiData(@Nullable WhereILiveUIData uiData);

    public abstract void setIsMale(@Nullable Boolean isMale);

    public abstract void setLocationClickListener(@Nullable View.OnClickListener listener);

    public static FragmentMainWelcomeWhereILiveBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.fragment_main_welcome_where_i_live, root, attachToRoot);
        // With attachToRoot, LayoutInflater.inflate returns root itself, so the newly added view
        // is taken as root's last child. Otherwise the returned view is the new layout.
        return new FragmentMainWelcomeWhereILiveBindingImpl(null, attachToRoot ? root.getChildAt(root.getChildCount() - 1) : view);
    }
}
