/*
 * Lets the user pick values for one profile parameter, or a car manufacturer and then a model, and
 * returns the edited parameter to the caller. The fields are filled from the launch intent's
 * extras before showContent runs. showContent then asks PropertyListPresenter for the manufacturer
 * list, or for one manufacturer by id, or places a default list fragment built from the extras.
 * The PropertyListView callbacks swap in the car selection fragment, drive one shared progress
 * dialog and show errors. Editing ends in saveProperty, which either finishes at once or has the
 * presenter save first, and finishEditing and onSaveSuccess build the same result intent before
 * finish().
 */
package com.bratevan.net.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.mvp.presenters.PropertyListPresenter;
import com.bratevan.net.mvp.views.PropertyListView;
import com.bratevan.net.ui.fragments.extparams.PropertyListDefaultFragment;
import com.bratevan.net.ui.fragments.extparams.PropertyListDefaultFragment_;
import com.bratevan.net.ui.fragments.extparams.PropertyListSelectCarFragment;
import com.bratevan.net.ui.fragments.extparams.PropertyListSelectCarFragment_;
import com.bratevan.net.utils.command.UserCommand;

import belrevia.core.utils.domain.models.my_profile.ExtParam;
import belrevia.core.utils.domain.models.my_profile.PropertyList;
import belrevia.core.utils.domain.models.my_profile.automobile.Manufacturer;
import belrevia.core.utils.helpers.DialogHelper;
import belrevia.core.utils.presentation.common.MvpAppCompatActivity;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.parceler.Parcels;

@EActivity
@SuppressLint("Registered")
public class PropertyListActivity extends MvpAppCompatActivity implements PropertyListView {

    @InjectPresenter
    PropertyListPresenter presenter;

    private ProgressDialog progressDialog;

    /**
     * This field and the ones down to withNotSelectedVariant are read from extras of the same name
     * before showContent runs. A missing extra leaves the Java default, false or null.
     */
    boolean saveRequest;

    boolean withoutSaveRequest;

    /**
     * When true, showContent lists manufacturers and ignores manufacturerId and every property
     * field.
     */
    boolean manufacturers;

    Integer manufacturerId;

    CharSequence title;

    /**
     * Parameter being edited. For the three property ids handled in showContent it is replaced by
     * a copy from userCommand. finishEditing and onSaveSuccess read it, so it must be non-null
     * when either runs.
     */
    ExtParam extParam;

    String propertyId;

    String selectType;

    String editTextHint;

    String editTextValue;

    /**
     * Holds ids as strings; markSelectedProperties compares them with String.valueOf of each
     * property id.
     */
    List selectedIds;

    boolean withNotSelectedVariant;

    Toolbar toolbar;

    FrameLayout containerFragment;

    TextView titleToolbar;

    UserCommand userCommand = BrateVanApplication.getUserCommand();

    /**
     * Picks one of three screens in priority order: the manufacturers flag, then manufacturerId,
     * then the default list. For example, manufacturers=true with manufacturerId=7 still shows the
     * manufacturer list.
     */
    void showContent() {
        setupToolbar();
        if (manufacturers) {
            setTitle(R.string.property_list_select_car_manufacturer_title);
            presenter.showManufacturers();
        } else if (manufacturerId != null) {
            setTitle(R.string.property_list_select_car_model_title);
            presenter.showManufacturerById(manufacturerId);
        } else {
            if (propertyId != null) {
                // Only these three ids replace the passed extParam and title. Any other id keeps
                // both as they came from the extras.
                switch (propertyId) {
                    case "look_target":
                    case "gay_look_target":
                    case "gay_sex_role": {
                        if (withNotSelectedVariant) {
                            extParam = userCommand.getExtParamWithNoAnswer(propertyId);
                        } else {
                            extParam = userCommand.getExtParamCopy(propertyId);
                        }

                        // Runs after extParam is replaced, so the selections land on the fresh
                        // copy rather than on the parameter from the extras.
                        markSelectedProperties();
                        title = extParam.getTitle();
                        break;
                    }
                }
            }
            // title is either the extra or, for the three ids above, the parameter's own title.
            setTitle(title);
            PropertyListDefaultFragment fragment = PropertyListDefaultFragment_
                    .newBuilder()
                    .selectType(selectType)
                    .extParam(extParam)
                    .withoutSaveRequest(withoutSaveRequest)
                    .saveRequest(saveRequest)
                    .editTextHint(editTextHint)
                    .editTextValue(editTextValue)
                    .build();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container_fragment, fragment)
                    .commit();
        }
    }

    /**
     * Sets each property's select flag by string match: a property with id 12 is selected only
     * when selectedIds holds "12". Properties with a null id keep their flag. Nothing changes if
     * the list, the parameter or its property list is null.
     */
    private void markSelectedProperties() {
        if (selectedIds != null && extParam != null && extParam.getPropertyList() != null) {
            for (PropertyList propertyList : extParam.getPropertyList()) {
                if (propertyList.getId() != null) {
                    propertyList.setSelect(selectedIds.contains(String.valueOf(propertyList.getId())));
                }
            }
        }
    }

    /**
     * toolbar must already be bound by the view lookup, which runs before showContent calls this.
     */
    void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_white);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }

    public void onDataReady() {

    }

    public void onLoadingChanged() {

    }

    public void onContentReady() {}

    public void onStatusChanged(int status) {

    }

    public PropertyListPresenter getPresenter() {
        return presenter;
    }

    /** Takes the edited parameter; with send, the presenter saves it for the member first. */
    public void saveProperty(ExtParam param, boolean send) {
        // Stored first so that the result intent built later carries this parameter.
        extParam = param;
        if (send) {
            presenter.updateProperty(userCommand.getMemberId(), param);
        } else {
            // Without send, the result goes back at once and nothing is saved.
            finishEditing();
        }
    }

    /**
     * true shows the close icon and false the back arrow. Does nothing when there is no action
     * bar.
     */
    public void updateNavigationIcon(boolean closeButtonVisibility) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(closeButtonVisibility ? R.mipmap.close_white : R.mipmap.back_white);
        }
    }

    @Override
    public void showManufacturer(Manufacturer manufacturer) {
        PropertyListSelectCarFragment fragment = PropertyListSelectCarFragment_
                .newBuilder()
                .manufacturer(manufacturer)
                .build();

        // commitAllowingStateLoss does not throw if the activity's state was already saved, but
        // the swap may then be lost if the activity is recreated.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_fragment, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Returns RESULT_OK with the parameter wrapped by Parcels, its selected values joined with an
     * empty separator, and its value list, then closes the screen.
     */
    @Override
    public void finishEditing() {
        Intent data = new Intent();
        data.putExtra("extra_ext_param_list", Parcels.wrap(extParam));
        data.putExtra("result_title", extParam.selectedValuesToString(""));
        data.putExtra("result_values", extParam.valuesToList());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    public void onResultHandled() {

    }

    @Override
    public void onSaveSuccess() {
        Intent data = new Intent();
        data.putExtra("extra_ext_param_list", Parcels.wrap(extParam));
        data.putExtra("result_title", extParam.selectedValuesToString(""));
        data.putExtra("result_values", extParam.valuesToList());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * showProgress and showManufacturersProgress share one dialog. Its message is set only when
     * the dialog is created, so whichever method runs first fixes the text for both.
     */
    @Override
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.save_params_processing));
        }
        progressDialog.show();
    }

    @Override
    public void showManufacturers(List manufacturerList) {
        PropertyListSelectCarFragment fragment = PropertyListSelectCarFragment_
                .newBuilder()
                .manufacturers(manufacturerList)
                .build();

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_fragment, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void showManufacturersProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.processing));
        }
        progressDialog.show();
    }

    /**
     * Dismisses the shared dialog. Does nothing if neither show method has run.
     */
    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void hideManufacturersProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showErrorMessage(String error) {
        DialogHelper.createAlertDialog(this, "", error, null).show();
    }

    @Override
    public void onPropertySelected(int position) {
    }

    @Override
    public void onSettingsUpdated() {
    }
}
