/*
 * Loads the list of car manufacturers once and caches it, with a "not chosen" entry added, and
 * sends profile property changes to the server. showManufacturers and showManufacturerById read
 * the cache, or call loadManufacturers when it is empty; after a successful load, the result
 * handler calls the right show method again, and this time it finds the cache. Property updates
 * take one of two paths: ids in ConstantManager.BLOCKING_PROPERTY_IDS wait for the server reply
 * with progress shown, while all others send the request in the background and close the editor at
 * once. The presenter registers with the default EventBus when constructed and unregisters in
 * onDestroy.
 */
package com.bratevan.net.mvp.presenters;

import arab.dating.app.ahlam.net.R;

import com.arellomobile.mvp.InjectViewState;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.mvp.events.RefreshScreenEvent;
import com.bratevan.net.mvp.events.UpdateSettingsEvent;
import com.bratevan.net.mvp.views.PropertyListView;
import com.bratevan.net.utils.helpers.ProfileActivityHelper;

import belrevia.core.utils.ConstantManager;
import belrevia.core.utils.domain.models.my_profile.ExtParam;
import belrevia.core.utils.domain.models.my_profile.automobile.Manufacturer;
import belrevia.core.utils.domain.models.my_profile.automobile.Model;
import belrevia.core.utils.helpers.RxUtils;
import belrevia.core.utils.rest.models.my_profile.ManufacturerModel;
import belrevia.core.utils.rest.models.my_profile.UserModel;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@InjectViewState
public class PropertyListPresenter extends ParentMvpPresenter<PropertyListView> {

    private static final String logTag = "PropertyListPresenter";
    /**
     * Null until the first response with alert code "success"; after that it is never reset, so
     * later show calls are served from memory without a new request.
     */
    private ArrayList<Manufacturer> manufacturers;


    public PropertyListPresenter() {
        super();
        EventBus.getDefault().register(this);
    }

    /**
     * showAfterLoad chooses what follows a successful load: true shows the manufacturer matching
     * manufacturerId, false shows the whole list. Request errors are only printed, and the cache
     * stays null.
     */
    private void loadManufacturers(boolean showAfterLoad, Integer manufacturerId) {
        RxUtils.applySchedulers(RxUtils.wrapRequest(BrateVanApplication.getInstance(), settingsApi.getManufacturers()))
                .doOnRequest(l -> showManufacturersLoading(l))
                .doOnTerminate(() -> hideManufacturersLoading())
                .subscribe(model -> handleManufacturers(showAfterLoad, manufacturerId, model), Throwable::printStackTrace);
    }

    private void showManufacturersLoading(Long l) {
        getViewState().showManufacturersProgress();
    }

    private void hideManufacturersLoading() {
        getViewState().hideManufacturersProgress();
    }

    private void handleManufacturers(boolean showAfterLoad, Integer manufacturerId, ManufacturerModel model) {
        if (model.getAlertCode().equals("success")) {
            String not_chosen = getResources().getString(R.string.not_chosen);
            // The assignment inside the loop header stores the server list in the cache before the
            // loop runs. Each manufacturer then gets a "not chosen" model at index 0 of its own
            // models list.
            for (Manufacturer m : manufacturers = model.getManufacturers()) {
                m.getModels().add(0, new Model(not_chosen));
            }
            // The placeholder manufacturer is added only after the loop, so it is not given a "not
            // chosen" model of its own.
            model.getManufacturers().add(0, new Manufacturer(not_chosen));
            if (showAfterLoad) {
                // The cache is set by now, so this call takes the lookup branch and does not start
                // a second load.
                showManufacturerById(manufacturerId);
            } else {
                showManufacturers();
            }
        } else if (model.errorLevelIsUser()){
            getViewState().showErrorMessage(model.getAlertMessage());
        }
    }


    private void showPropertyLoading(Long l) {
        getViewState().showProgress();
    }

    private void hidePropertyLoading() {
        getViewState().hideProgress();
    }

    private void saveCar2(UserModel model) {
        String logTagForMethod = logTag + " saveCar()";
        if (model.getAlertCode().equals("success")) {
            BrateVanApplication.getUserCommand().saveMyParams3(model.getUser(), logTagForMethod, this.getClass());
            getViewState().onSaveSuccess();
        } else if (model.errorLevelIsUser()){
            getViewState().showErrorMessage(model.getAlertMessage());
        }
    }


    private void saveMyParams2(UserModel model) {
        if (model.getAlertCode().equals("success")) {
            String logTagForMethod = logTag + " saveMyParams()";
            BrateVanApplication.getUserCommand().saveMyParams3(model.getUser(), logTagForMethod, this.getClass());
        }
    }


    public void showManufacturerById(Integer manufacturerId) {
        if (manufacturers != null) {
            for (Manufacturer m : manufacturers) {
                // When no cached manufacturer matches, the loop ends and the view receives no
                // call.
                if (manufacturerId == m.getId()) {
                    getViewState().showManufacturer(m);
                    break;
                }
            }
        } else {
            loadManufacturers(true, manufacturerId);
        }
    }

    //For car
    public void loadProperty(int modelId, int carYear) {
        // Sends the chosen car model id and year through saveCar. On success, saveCar2 stores the
        // returned user and calls onSaveSuccess.
        RxUtils.applySchedulers(RxUtils.wrapRequest(BrateVanApplication.getInstance(), settingsApi.saveCar(modelId, carYear)))
                .doOnRequest(l -> showPropertyLoading(l))
                .doOnTerminate(() -> hidePropertyLoading())
                .subscribe(model -> saveCar2(model), Throwable::printStackTrace);
    }


    public void updateProperty(int userId, ExtParam param) {
        Map params = ProfileActivityHelper.buildRequestParams(param);

        // Blocking properties keep the editor open until the server answers. All other properties
        // take the branch below.
        if (ConstantManager.BLOCKING_PROPERTY_IDS.contains(param.getPropertyId())) {
            sendPropertyUpdate(userId, param.getPropertyId(), params);
        } else {
            // retry(5L) subscribes again up to five more times if the request fails. A successful
            // result only stores the user and makes no view call; a final error is only printed.
            RxUtils.applySchedulers(RxUtils.wrapRequest(BrateVanApplication.getInstance(), settingsApi.saveMyParams(userId, params)))
                    .retry(5L)
                    .subscribe(model -> saveMyParams2(model), Throwable::printStackTrace);
            // Called right after the request starts, so the editor closes before any result
            // arrives.
            getViewState().finishEditing();
        }
    }

    /**
     * param is the property id. handleSaveParams uses it only to decide whether to post a screen
     * refresh.
     */
    public void sendPropertyUpdate(int userId, String param, Map params) {
        RxUtils.applySchedulers(RxUtils.wrapRequest(BrateVanApplication.getInstance(), settingsApi.saveMyParams(userId, params)))
                .doOnSubscribe(() -> showPropertyLoading())
                .doAfterTerminate(() -> hidePropertyLoading2())
                .subscribe(model -> handleSaveParams(param, model), Throwable::printStackTrace);
    }

    private void showPropertyLoading() {
        getViewState().showProgress();
    }

    private void hidePropertyLoading2() {
        getViewState().hideProgress();
    }

    private void handleSaveParams(String paramCode, UserModel model) {
        String logTagForMethod = logTag + " saveMyParams()";
        switch (model.getAlertCode()) {
            case "success":
                BrateVanApplication.getUserCommand().saveMyParams3(model.getUser(), logTagForMethod, this.getClass());
                getViewState().onSaveSuccess();
                // A successful "gender" change also posts RefreshScreenEvent on the default bus,
                // so that other subscribers redraw.
                if (paramCode.equals("gender")) {
                    EventBus.getDefault().post(new RefreshScreenEvent());
                }
                break;
            // Both non-success branches show the server message, and neither checks the error
            // level the way the other handlers in this class do.
            case "error_save_params":
                getViewState().showErrorMessage(model.getAlertMessage());
                break;
            default:
                getViewState().showErrorMessage(model.getAlertMessage());
                break;
        }
    }


    public void showManufacturers() {
        if (manufacturers != null) {
            getViewState().showManufacturers(manufacturers);
        } else {
            loadManufacturers(false, null);
        }
    }

    public void selectProperty(int selectedPosition) {
        getViewState().onPropertySelected(selectedPosition);
    }

    public void showManufacturer(Manufacturer selected) {
        getViewState().showManufacturer(selected);
    }

    /**
     * Delivered on the main thread, so the view can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUpdateSettingsEvents(UpdateSettingsEvent updateSettingsEvent) {
        getViewState().onSettingsUpdated();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching this presenter after
        // its view state is released.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void showSavingProgress() {
        getViewState().finishEditing();
    }
}
