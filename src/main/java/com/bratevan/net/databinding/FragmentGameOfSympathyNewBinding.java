/*
 * Binds the views of fragment_game_of_sympathy_new to public fields so fragment code can fill in a
 * profile card. The fields cover the name, location, weight, height and gayPartnerRole texts, the
 * photo pager, the action button, and the back, lightning and noMoreForward views. The private
 * constructor resolves every field with findViewById. inflate calls it after inflating the layout
 * detached and, if asked, adding it to parent. The binding holds no state beyond these references.
 */
package com.bratevan.net.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.presentation.main.common.photopagerview.PhotoPagerView;
import com.bratevan.net.presentation.main.gameofsympathy.GameActionButton;

/** View binding of fragment_game_of_sympathy_new. */
public final class FragmentGameOfSympathyNewBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    public final View backButton;
    public final TextView name;
    public final TextView location;
    public final TextView weight;
    public final TextView height;
    public final TextView gayPartnerRole;
    public final ConstraintLayout heightWeightContainer;
    public final PhotoPagerView photoPager;
    public final GameActionButton actionButton;
    public final View lightningContainer;
    public final View noMoreForward;

    /**
     * Each lookup runs once. If an id is absent from the layout, its field stays null, and the
     * generic findViewById supplies the cast to each field's type.
     */
    private FragmentGameOfSympathyNewBinding(View rootView) {
        this.rootView = rootView;
        backButton = rootView.findViewById(R.id.backButton);
        name = rootView.findViewById(R.id.name);
        location = rootView.findViewById(R.id.location);
        weight = rootView.findViewById(R.id.weight);
        height = rootView.findViewById(R.id.height);
        gayPartnerRole = rootView.findViewById(R.id.gayPartnerRole);
        heightWeightContainer = rootView.findViewById(R.id.heightWeightContainer);
        photoPager = rootView.findViewById(R.id.photoPager);
        actionButton = rootView.findViewById(R.id.actionButton);
        lightningContainer = rootView.findViewById(R.id.lightningContainer);
        noMoreForward = rootView.findViewById(R.id.noMoreForward);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentGameOfSympathyNewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false and adding the view by hand keeps the returned root as the inflated layout
        // rather than parent.
        View root = inflater.inflate(R.layout.fragment_game_of_sympathy_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentGameOfSympathyNewBinding(root);
    }
}
