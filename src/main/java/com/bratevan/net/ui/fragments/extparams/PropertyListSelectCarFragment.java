/*
 * Shows one level of the car picker for PropertyListActivity and sends the choice to the
 * activity's presenter. With a manufacturer argument it lists that manufacturer's models.
 * Otherwise it lists all manufacturers, and a tap either opens that manufacturer's models or, for
 * id 0, loads an empty car.
 */
package com.bratevan.net.ui.fragments.extparams;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.ui.activities.PropertyListActivity;

import belrevia.core.utils.domain.models.my_profile.automobile.Manufacturer;
import belrevia.core.utils.domain.models.my_profile.automobile.Model;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;

/**
 * The car picker in PropertyListActivity: the manufacturers, or the models of one manufacturer.
 * Picking a model (or "not chosen") saves the car.
 */
@EFragment
public class PropertyListSelectCarFragment extends Fragment {

    List<Manufacturer> manufacturers;
    Manufacturer manufacturer;

    ListView listView;

    void setupList() {
        PropertyListActivity activity = (PropertyListActivity) requireActivity();
        List<String> titles = new ArrayList<>();
        if (manufacturer != null) {
            activity.updateNavigationIcon(true);
            for (Model model : manufacturer.getModels()) titles.add(model.getTitle());
            listView.setOnItemClickListener((parent, view, position, id) -> {
                // The position indexes getModels() directly, because the titles were built from
                // that list in order.
                Model model = manufacturer.getModels().get(position);
                // The year is taken from the car already held by getUserCommand().
                activity.getPresenter().loadProperty(model.getId(), BrateVanApplication.getUserCommand().getCar().getYear());
            });
        } else {
            for (Manufacturer m : manufacturers) titles.add(m.getTitle());
            listView.setOnItemClickListener((parent, view, position, id) -> {
                Manufacturer selected = manufacturers.get(position);
                // "not chosen" (id 0) removes the car
                if (selected.getId() == 0) {
                    activity.getPresenter().loadProperty(0, 0);
                } else {
                    activity.getPresenter().showManufacturer(selected);
                }
            });
        }
        // Each row shows only its title; the click listeners above turn a row position back into
        // its item.
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, titles));
    }
}
