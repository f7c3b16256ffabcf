/*
 * Builds and wires the editable profile sections shown by MyProfileFragment, grouping each
 * ExtParam row into the section whose ConstantManager map contains its property id. The call order
 * is init, then applyUser, then refreshAdapters, then updateViews. init takes the section views
 * from the fragment and marks every adapter editable. applyUser copies the ext params from the
 * current user, or from userCommand when that is null, into extParams. refreshAdapters clears all
 * adapters, adds the fixed rows (acquaintance, height, weight, gender block, international) and
 * sorts every param into a section adapter. updateViews then copies each adapter's items into its
 * view. The static helpers build request maps and param lists for callers outside this class,
 * using the application's UserCommand.
 */
package com.bratevan.net.utils.helpers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.adapters.PropertyListAdapter;
import com.bratevan.net.impl.presentation.AppActivity;
import com.bratevan.net.presentation.main.Screens;
import com.bratevan.net.presentation.myprofile.editprofile.gayblock.EditGayBlockActivity;
import com.bratevan.net.ui.activities.PropertiesActivity_;
import com.bratevan.net.ui.activities.PropertyListActivity_;
import com.bratevan.net.ui.fragments.main.MyProfileFragment;
import com.bratevan.net.ui.views.ParamsProfileView;
import com.bratevan.net.ui.views.PollsProfileView;
import com.bratevan.net.utils.command.UserCommand;

import belrevia.core.utils.ConstantManager;
import belrevia.core.utils.domain.models.my_profile.AboutYourself;
import belrevia.core.utils.domain.models.my_profile.ExtParam;
import belrevia.core.utils.domain.models.my_profile.PropertyList;
import belrevia.core.utils.domain.models.my_profile.User;
import belrevia.core.utils.domain.models.my_profile.automobile.Car;
import belrevia.feature.my_profile_impl.presentation.edit_property.EditPropertiesCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EBean;
import org.parceler.Parcels;

/**
 * Keeps one ParamsProfileView and one PropertyListAdapter per profile section. The adapters hold
 * the rows, and updateViews copies those rows into the matching views.
 */
@EBean
public class ProfileActivityHelper
{

    private static final String TAG = "ProfileActivityHelper";
    PropertyListAdapter extraAdapter;

    UserCommand userCommand;

    PropertyListAdapter pollsAdapter;

    Context context;

    /**
     * Working list that refreshAdapters sorts into sections. applyUser rebuilds it, and
     * addHeightWeightParams, addGenderParams and addInternationalParams add to its front or end
     * during each refresh.
     */
    private List extParams;
    ParamsProfileView yourselfView;
    ParamsProfileView searchCriteriaView;
    ParamsProfileView gayLifeStyleView;
    ParamsProfileView personalView;
    ParamsProfileView appearanceView;
    ParamsProfileView countryView;
    ParamsProfileView habitsView;
    ParamsProfileView hobbiesView;
    ParamsProfileView extraView;

    /**
     * May be null; applyUser and updateViews check for that before using it.
     */
    PollsProfileView pollsView;

    /**
     * Null means the profile data comes from userCommand; non-null means the data is read from
     * this user object instead.
     */
    User user;
    private boolean ownProfile;
    /**
     * Records the section last sent to an editor; openPropertyEditor, openSearchCriteria and
     * openAboutYourselfEditor set it.
     */
    ParamsProfileView currentView;
    private MyProfileFragment fragment;
    /**
     * Set only by openPropertyEditor, together with currentView.
     */
    PropertyListAdapter currentAdapter;

    PropertyListAdapter yourselfAdapter;

    PropertyListAdapter searchCriteriaAdapter;

    PropertyListAdapter gayLifeStyleAdapter;

    PropertyListAdapter personalAdapter;

    PropertyListAdapter appearanceAdapter;

    PropertyListAdapter countryAdapter;

    PropertyListAdapter habitsAdapter;

    PropertyListAdapter hobbiesAdapter;

    PropertyListAdapter internationalAdapter;

    ParamsProfileView internationalView;

    /**
     * Requires context to be an AppActivity, otherwise the cast throws ClassCastException;
     * navigates its router to the poll-data screen for the habits category.
     */
    private void openHabitsEditor() {
        ((AppActivity) context).router.navigateTo(Screens.PollDataScreen.forCategory(
                EditPropertiesCategory.HabitsLayout.INSTANCE));
    }


    private void openHobbiesEditor() {
        ((AppActivity) context).router.navigateTo(Screens.PollDataScreen.forCategory(
                EditPropertiesCategory.HobbiesLayout.INSTANCE));
    }

    private void openInternationalEditor() {
        ((AppActivity) context).router.navigateTo(Screens.PollDataScreen.forCategory(
                EditPropertiesCategory.InternationalLayout.INSTANCE));
    }

    /**
     * Used as the action for views passed to bindActionToViews; refreshAdapters passes only
     * extraView.
     */
    private void editParamsView(ParamsProfileView view)
    {
        openPropertyEditor(view);
    }

    /**
     * Starts EditGayBlockActivity from the fragment with a plain startActivity, so no result comes
     * back to this helper.
     */
    private void openGayBlockEditor() {
         Intent intent = new Intent(fragment.getContext(), EditGayBlockActivity.class);
        fragment.startActivity(intent);
    }

    /**
     * Turns one ExtParam into server form fields and returns null when it has no property id. A
     * single property with a value gives one entry, using valueToServer in preference to value.
     * Otherwise the selected list items are written out. If nothing was written and a type is
     * known, a "0" placeholder is used.
     */
    public static Map buildRequestParams(ExtParam extParam)
    {
        Map result = new HashMap();
        if(extParam.getPropertyId() == null) return null;
        if(extParam.getSingleProperty() && extParam.getValue() != null)
        {
            result.put(extParam.getPropertyId(), extParam.getValueToServer() == null ? extParam.getValue() : extParam.getValueToServer());
        }
        else if(extParam.getPropertyList() != null)
        {
            // Counts only the selected items, so keys stay dense. Example: id "langs", type
            // "multiple", items 3 and 7 selected among others gives
            // {"langs[0]":"3","langs[1]":"7"}.
            int i = 0;
            for (PropertyList listItem : extParam.getPropertyList()) {
                if(listItem != null && listItem.getSelected() != null && listItem.isSelected() && listItem.getId() != null && extParam.getType() != null) {
                    if(extParam.getType().equals("multiple")) {
                        result.put(extParam.getPropertyId() + "[" + i++ + "]", String.valueOf(listItem.getId()));

                    } else {
                        // Any type other than "multiple" keeps only the first selected item and
                        // stops.
                        result.put(extParam.getPropertyId(), String.valueOf(listItem.getId()));
                        break;
                    }
                }
            }

        }
        // Example: type "multiple" with nothing selected gives {"langs[]":"0"}; any other type
        // gives {"langs":"0"}. With a null type the map can be returned empty.
        if(result.size() == 0 && extParam.getType() != null)
            if(extParam.getType().equals("multiple")) {
                result.put(extParam.getPropertyId() + "[]", "0");
            } else {
                result.put(extParam.getPropertyId(), "0");
            }
        return result;
    }

    /**
     * Acts only when type is "Extra"; any other type leaves the list unchanged, and a null type
     * throws from the string switch. The list must be mutable.
     */
    public static void moveCarParamsToEnd(List extParamList, String type)
    {
        switch (type)
        {
            case "Extra": {

                List carParams = new ArrayList();
                Iterator it = extParamList.iterator();
                while(it.hasNext())
                {
                    ExtParam extParam = (ExtParam)it.next();
                    String extParamId = extParam.getPropertyId();



                    // Example: [car, smoke, car_model, pets] becomes [smoke, pets, car,
                    // car_model], keeping the car rows in their relative order.
                    if( extParamId != null && (extParamId.equals("car") ||
                            extParamId.equals("car_manufacturer") ||
                            extParamId.equals("car_model")))
                    {
                        carParams.add(extParam);
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // while walking the same list.
                        it.remove();
                    }
                }
                extParamList.addAll(carParams);
                break;
            }
        }
    }

    private void addParamToAdapter(PropertyListAdapter adapter, ParamsProfileView view, ExtParam extParam, Map map)
    {
        // The icon comes from the section map's Integer value; a property id missing from the map
        // gives a null icon.
        extParam.setIcon((Integer) map.get(extParam.getPropertyId()));
        adapter.addItem(extParam);
        // Showing the view here means a section becomes visible as soon as it holds one item.
        setViewVisibility(view, View.VISIBLE);
    }

    private void bindActionToViews(ParamsProfileView ... paramsProfileViews)
    {
        for (ParamsProfileView view : paramsProfileViews) {
            view.setOnActionParamsProfileView(() -> editParamsView(view));
        }
    }

    /**
     * Stores the view and adapter before launching, then opens PropertiesActivity_ with the view's
     * title and key and request code 0.
     */
    private void openPropertyEditor(ParamsProfileView profileView)
    {
        profileView.getExpandedListView().getParamList();
        currentAdapter = profileView.getAdapter();
        currentView = profileView;
        PropertiesActivity_.intentFor(fragment).title(profileView.getTitle()).key(profileView.getKey()).startForResult(0);
    }

    private void bindGayBlockAction() {
        gayLifeStyleView.setOnActionParamsProfileView(this::openGayBlockEditor);
    }

    /**
     * Same as buildParamListForParam with no replacement param.
     */
    public static List buildParamList(Context context, Map job, List userParams)
    {
        return buildParamListForParam(context, job, userParams, null);
    }

    /**
     * Starts from userCommand's defaults with userParams placed in front. It keeps, in that order,
     * only params whose id is a key of job, and sets each kept param's icon from job. A matching
     * forThisParam replaces the entry with the same id. A selected "car" row pulls in manufacturer
     * and model rows right after it.
     */
    public static List buildParamListForParam(Context context, Map job, List userParams, ExtParam forThisParam)
    {
        UserCommand userCommand = BrateVanApplication.getUserCommand();
        List result = new ArrayList();
        // addAll and iterator.remove below are called on this returned list, so it must be
        // mutable.
        List fromServer = userCommand.getExtParamsWithDefaults();
        // Copying job into a new HashMap lets keys be removed below without changing the caller's
        // map.
        Map fromTranslations = new HashMap(job);
        if(!(userParams == null || userParams.isEmpty()))
            fromServer.addAll(0, userParams);
        for (Iterator iterator = fromServer.iterator(); iterator.hasNext();)
        {
            ExtParam extParam = (ExtParam)iterator.next();
            if(fromTranslations.containsKey(extParam.getPropertyId()))
            {

                if(forThisParam != null && extParam.getPropertyId() != null && extParam.getPropertyId().equals(forThisParam.getPropertyId())) {
                    extParam = forThisParam;
                }
                extParam.setIcon((Integer)fromTranslations.get(extParam.getPropertyId()));
                result.add(extParam);

                if(extParam.getPropertyId() != null && extParam.getPropertyId().equals("car"))
                {
                    PropertyList carValue = extParam.getSingleSelectedValue();
                    // The extra rows are added only when the selected car value is "car".
                    if(carValue != null && carValue.getValue() != null && carValue.getValue().equals("car"))
                    {
                        ExtParam manufacturerParam = ExtParam.Companion.create(context.getString(R.string.profile_params_car_manufacturer), "car_manufacturer");
                        ExtParam modelParam = ExtParam.Companion.create(context.getString(R.string.profile_params_car_model), "car_model");

                        Car carParam = userCommand.getCar();
                        // With a car object, the manufacturer row is always added, and the model
                        // row is added only if the car has a manufacturer. Example: manufacturer
                        // set and model null gives a model row with no value.
                        if(carParam != null) {
                            manufacturerParam.setIcon((Integer) fromTranslations.get(manufacturerParam.getPropertyId()));
                            result.add(manufacturerParam);
                            if(carParam.getManufacturer() != null) {
                                manufacturerParam.setValue(carParam.getManufacturer().getTitle());
                                if (carParam.getModel() != null) {
                                    modelParam.setValue(carParam.getModel().getTitle());
                                }
                                modelParam.setIcon((Integer) fromTranslations.get(modelParam.getPropertyId()));
                                result.add(modelParam);
                            }
                        } else {
                            // Without a car object, only an empty manufacturer row is added.
                            manufacturerParam.setIcon((Integer) fromTranslations.get(manufacturerParam.getPropertyId()));
                            result.add(manufacturerParam);
                        }
                    }
                }
                // Removing the used key drops any later row with the same id, so the first
                // occurrence wins; it also counts toward the early exit below.
                fromTranslations.remove(extParam.getPropertyId());
            } else
            {
                // Rows whose id is not in job are removed from fromServer itself.
                iterator.remove();
            }
            // Stops once every key of job has been matched; the remaining rows are not visited.
            if(fromTranslations.size() == 0)
                break;
        }

        return result;
    }

    /**
     * Builds height and weight from userCommand's text values and places them ahead of the server
     * defaults.
     */
    public static List buildHeightWeightParams(Context context)
    {
        List staticParams = new ArrayList();
        staticParams.add(createParam(context, "height", null, false));
        staticParams.add(createParam(context, "weight", null, false));
        return buildParamList(context, ConstantManager.APPEARANCE_PARAMS, staticParams);
    }

    /**
     * newUser is passed as true, which in createParam changes only the country_born list through
     * getCountryBornList.
     */
    public static List buildPersonalParams(Context context)
    {
        List staticParams = new ArrayList();
        staticParams.add(createParam(context, "gender", null, true));
        staticParams.add(createParam(context, "dob", null, true));
        staticParams.add(createParam(context, "name", null, true));
        staticParams.add(createParam(context, "country_born", null, true));
        staticParams.add(createParam(context, "geo_city", null, true));
        return buildParamList(context, ConstantManager.PERSONAL_PARAMS, staticParams);
    }

    /**
     * Builds one ExtParam by type name. A null user reads the data from userCommand; a non-null
     * user reads it from that user. For another user's weight, height, dob and gender, the
     * highlight is set to 0. Unknown types copy the param from userCommand, or search the user's
     * own ext params, and may return null.
     */
    public static ExtParam createParam(Context context, String type, User user, boolean newUser)
    {
        UserCommand userCommand = BrateVanApplication.getUserCommand();
        ExtParam extParam;
        boolean isEditable = false;

        byte currentHighlightFlag = 0;
        switch (type)
        {
            case "about_yourself":
                // Created with an empty title and a null value; fillAboutYourself fills in the
                // value.
                extParam = new ExtParam("", type, "multiline_text", null, true);
                break;
            case "weight":
                String weightTitle = context.getString(R.string.profile_params_weight);
                String weightValue = null;
                // Own profile uses userCommand's text. For another user, a value is set only when
                // it is positive: weight 70 gives "70", and 0 leaves the value null.
                if(user == null)
                    weightValue = userCommand.getWeightText();
                else if(user.getWeight().intValue() > 0)
                    weightValue = String.valueOf(user.getWeight());
                extParam = new ExtParam(weightTitle, type, "number_text", weightValue, true);
                if(user != null)
                {
                    extParam.setHighlight(Integer.valueOf(currentHighlightFlag));
                }
                break;
            case "height":
                String heightTitle = context.getString(R.string.profile_params_height);
                String heightValue = null;
                // Same rule as weight: another user's height is shown only when it is above 0.
                if(user == null)
                    heightValue = userCommand.getHeightText();
                else if(user.getHeight().intValue() > 0)
                    heightValue = String.valueOf(user.getHeight());
                extParam = new ExtParam(heightTitle, type, "number_text", heightValue, true);
                if(user != null)
                {
                    extParam.setHighlight(Integer.valueOf(currentHighlightFlag));
                }
                break;


            case "dob":
                String title = context.getString(R.string.profile_params_birthday);
                String value = user == null ? userCommand.getDob() : user.getDob();

                // The date is editable only on one's own profile and only when userCommand allows
                // it. When editable, the type is "date" and the raw value is kept as
                // valueToServer, while the display value goes through DateHelper.convertDateFormat
                // with the two patterns.
                if(user == null && userCommand.isDobCanChange())  isEditable = true;
                extParam = new ExtParam(title, type, isEditable ? "date" : null, DateHelper.convertDateFormat(value, "yyyy-MM-dd", "dd.MM.yyyy"), true);
                if(isEditable)
                {
                    extParam.setValueToServer(value);
                }
                if(user != null)
                {
                    extParam.setHighlight(Integer.valueOf(currentHighlightFlag));
                }
                break;
            case "gender":
                // Editable only on one's own profile when allowed; an editable gender gets type
                // "single" and the list of choices from userCommand.
                if(user == null && userCommand.isGenderCanChange()) isEditable = true;
                String genderValue = user == null ? userCommand.getGenderTitle() : user.getGender().getTitle();
                extParam = new ExtParam(!isEditable, context.getString(R.string.gender), type, isEditable ? "single" : null, genderValue, true);
                if(user != null)
                {
                    extParam.setHighlight(Integer.valueOf(currentHighlightFlag));
                }
                if(isEditable)
                {
                    extParam.setPropertyList((ArrayList) userCommand.getGenderCanChangeList());
                }
                break;
            case "name":
                String nameValue = user == null ? userCommand.getName() : user.getName();
                extParam = new ExtParam(context.getString(R.string.profile_params_name), type, "multiline_text", nameValue, true);
                break;
            case "country_born":
                // Another user's country list is copied into a new ArrayList; the own list comes
                // from userCommand, depending on newUser.
                ArrayList countryBorn = user == null ? userCommand.getCountryBornList(newUser) : new ArrayList(user.getCountryBorn());
                extParam = new ExtParam(context.getString(R.string.profile_params_country_born), countryBorn, type, "single");
                break;
            case "geo_city":
                String geoCityValue = user == null ? userCommand.getRegionName2() : user.getLocation().getRegionName();
                // The region name becomes the display value and the geo id is passed as a separate
                // constructor argument.
                String geoIdValue = user == null ? userCommand.getGeoIdText() : user.getLocation().getGeoId().toString();
                extParam = new ExtParam(context.getString(R.string.profile_params_location), type, "number_text", geoCityValue, geoIdValue, true);
                break;
            default:
                if(user == null)
                {
                    // Own profile takes the copy returned by userCommand's getExtParamCopy for
                    // this type.
                    extParam = BrateVanApplication.getUserCommand().getExtParamCopy(type);
                } else
                {
                    // For another user, the first ext param whose id equals type is returned as
                    // the same object held in that user's list, or null if there is none or the
                    // list is null.
                    List  userExtParams = user.getExtParams();
                    extParam = null;
                    if(userExtParams != null)
                    {
                        Iterator iterator = userExtParams.iterator();
                        do
                        {
                            if(!iterator.hasNext())
                                break;
                            ExtParam extParamTest = (ExtParam)iterator.next();
                            if(extParamTest.getPropertyId() != null && extParamTest.getPropertyId().equals(type))
                            {
                                extParam = extParamTest;
                                break;
                            }
                        } while(true);

                    }
                }
                break;
        }
        return extParam;
    }

    /**
     * Sets the section keys that openPropertyEditor passes to PropertiesActivity_, resets
     * extParams, then refreshes the adapters.
     */
    private void applyUser(User user, boolean ownProfile) {
        yourselfView.setKey("Yourself");
        searchCriteriaView.setKey("SearchCriteria");
        personalView.setKey("Personal");
        gayLifeStyleView.setKey("GayLifeStyle");
        appearanceView.setKey("Appearance");
        countryView.setKey("Country");
        habitsView.setKey("Habits");
        hobbiesView.setKey("Hobbies");
        extraView.setKey("Extra");
        internationalView.setKey("International");
        if(pollsView != null)
            pollsView.setKey("Polls");

        this.user = user;
        this.extParams = new ArrayList();
        if(user == null) {
            this.extParams.addAll(userCommand.getExtParams());
            this.ownProfile = ownProfile;
        } else {
            List userExtParams = user.getExtParams();
            // When another user has no ext params, extParams stays empty and ownProfile keeps its
            // previous value.
            if(userExtParams != null) {
                this.extParams.addAll(userExtParams);
                this.ownProfile = ownProfile;
            }
        }

        refreshAdapters();
    }

    /**
     * Opens PropertyListActivity_ with request code 1 as a multiline text editor. The current
     * about-yourself text is the starting value, and saveRequest is set to true.
     */
    private void openAboutYourselfEditor(ExtParam extParam) {
        currentView = yourselfView;
        PropertyListActivity_.intentFor(fragment).saveRequest(true).selectType("multiline_text")
                .extParam(extParam).title(yourselfView.getTitle())
                .editTextHint(context.getString(R.string.profile_params_hint_about_yourself)).editTextValue(extParam.getValue()).startForResult(1);
    }

    private void openPersonalEditor() {
        ((AppActivity) context).router.navigateTo(Screens.PollDataScreen.forCategory(
                EditPropertiesCategory.PersonalLayout.INSTANCE));
    }

    private void openAppearanceEditor() {
        ((AppActivity) context).router.navigateTo(Screens.PollDataScreen.forCategory(
                EditPropertiesCategory.AppearanceLayout.INSTANCE));
    }

    private void openCountryEditor() {
        ((AppActivity) context).router.navigateTo(Screens.PollDataScreen.forCategory(
                EditPropertiesCategory.CountryLayout.INSTANCE));
    }

    /**
     * Clears every adapter first, because the add* steps and the loop below only append. The fixed
     * rows are then added to extParams before the loop reads it.
     */
    public void refreshAdapters()
    {
        searchCriteriaAdapter.clearItems();
        gayLifeStyleAdapter.clearItems();
        personalAdapter.clearItems();
        appearanceAdapter.clearItems();
        countryAdapter.clearItems();
        habitsAdapter.clearItems();
        hobbiesAdapter.clearItems();
        extraAdapter.clearItems();
        yourselfAdapter.clearItems();


        pollsAdapter.clearItems();

        internationalAdapter.clearItems();
        addAcquaintanceParam();
        addHeightWeightParams();
        addInternationalParams();

        fillAboutYourself(ownProfile);
        // 8 is View.GONE; the gay-lifestyle section stays hidden unless one of its params reaches
        // addParamToAdapter.
        gayLifeStyleView.setVisibility(8);
        // Carries state across iterations: the dating-marker row is shown only if a gender row
        // with a selected value came earlier in extParams.
        boolean singleSelectedValue = false;
        Iterator iterator = extParams.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            ExtParam extParam = (ExtParam)iterator.next();
            // Each param goes to the first matching section in this order: search criteria, gay
            // lifestyle, personal, appearance, country, habits, hobbies, extra, international.
            // Params matching none are dropped. Search-criteria rows get no icon from this path.
            if(ConstantManager.SEARCH_CRITERIA_PARAMS.containsKey(extParam.getPropertyId()))
            {
                searchCriteriaAdapter.addItem(extParam);
                continue;
            }
            Map map = ConstantManager.GAY_LIFE_STYLE_PARAMS;
            if(map.containsKey(extParam.getPropertyId()))
            {
                if(extParam.getPropertyId() != null && extParam.getPropertyId().equals(ConstantManager.PROPERTY_GENDER))
                {
                    singleSelectedValue = extParam.getSingleSelectedValue() != null;
                } else
                if(extParam.getPropertyId() != null && extParam.getPropertyId().equals(ConstantManager.PROPERTY_CATEGORIES_DATING_MARKER))
                {
                    extParam.getDate();
                    extParam.setSingleProperty(true);
                    if(singleSelectedValue)
                        extParam.setHidden(false);
                    else
                        extParam.setHidden(true);
                }
                addParamToAdapter(gayLifeStyleAdapter, gayLifeStyleView, extParam, map);
                bindGayBlockAction();
                continue;
            }
            map = ConstantManager.PERSONAL_PARAMS;
            if(map.containsKey(extParam.getPropertyId()))
            {
                addParamToAdapter(personalAdapter, personalView, extParam, map);
                continue;
            }
            map = ConstantManager.APPEARANCE_PARAMS;
            if(map.containsKey(extParam.getPropertyId()))
            {
                addParamToAdapter(appearanceAdapter, appearanceView, extParam, map);
                continue;
            }
            map = ConstantManager.COUNTRY_PARAMS;
            if(map.containsKey(extParam.getPropertyId()))
            {
                addParamToAdapter(countryAdapter, countryView, extParam, map);
                continue;
            }
            map = ConstantManager.HABITS_PARAMS;
            if(map.containsKey(extParam.getPropertyId()))
            {
                addParamToAdapter(habitsAdapter, habitsView, extParam, map);
                continue;
            }
            map = ConstantManager.HOBBIES_PARAMS;
            if(map.containsKey(extParam.getPropertyId()))
            {
                addParamToAdapter(hobbiesAdapter, hobbiesView, extParam, map);
                continue;
            }
            map = ConstantManager.EXTRA_PARAMS;
            if(map.containsKey(extParam.getPropertyId()))
            {
                addParamToAdapter(extraAdapter, extraView, extParam, map);
                continue;
            }

            map = ConstantManager.INTERNATIONAL_PARAMS;
            if (map.containsKey(extParam.getPropertyId())) {
                addParamToAdapter(internationalAdapter, internationalView, extParam, map);
            }

        } while(true);
        // Editor actions are bound only on one's own profile, each opening its category screen.
        if(ownProfile)
        {
            searchCriteriaView.setOnActionParamsProfileView(this::openSearchCriteria);
            personalView.setOnActionParamsProfileView(this::openPersonalEditor);
            appearanceView.setOnActionParamsProfileView(this::openAppearanceEditor);
            countryView.setOnActionParamsProfileView(this::openCountryEditor);
            habitsView.setOnActionParamsProfileView(this::openHabitsEditor);
            hobbiesView.setOnActionParamsProfileView(this::openHobbiesEditor);
            internationalView.setOnActionParamsProfileView(this::openInternationalEditor);


            // Extra is the only section that uses the generic PropertiesActivity_ editor through
            // editParamsView.
            bindActionToViews(new ParamsProfileView[] {
                extraView
            });
        }
        updateViews();
    }

    /**
     * Takes the car from user, or from userCommand when user is null, and copies each adapter's
     * current items into its view.
     */
    public void updateViews()
    {
        Car carEx  = user == null ? userCommand.getCar() : user.getCar();
        extraView.setCar(carEx);
        gayLifeStyleView.setExtParams(gayLifeStyleAdapter.getItems());
        yourselfView.setExtParams(yourselfAdapter.getItems());
        searchCriteriaView.setExtParams(searchCriteriaAdapter.getItems());
        personalView.setExtParams(personalAdapter.getItems());
        appearanceView.setExtParams(appearanceAdapter.getItems());
        countryView.setExtParams(countryAdapter.getItems());
        habitsView.setExtParams(habitsAdapter.getItems());
        hobbiesView.setExtParams(hobbiesAdapter.getItems());
        internationalView.setExtParams(internationalAdapter.getItems());
        extraView.setExtParams(extraAdapter.getItems());
        if(pollsView != null)
        {
            pollsView.setExtParams(pollsAdapter.getItems());
        }
    }

    /**
     * Opens the editor of the search criteria section.
     */
    public void openSearchCriteria() {
        // Uses request code 0, like openPropertyEditor, and the same "SearchCriteria" key that
        // applyUser sets on the view.
        PropertiesActivity_.intentFor(fragment).title(searchCriteriaView.getTitle()).key("SearchCriteria").startForResult(0);
        currentView = searchCriteriaView;
    }

    void setViewVisibility(View view, int visibility)
    {
        view.setVisibility(visibility);
    }

    /**
     * Fills the about-yourself row only when its adapter is empty and about-yourself data exists.
     * refreshAdapters clears that adapter beforehand, so it is empty then.
     */
    public void fillAboutYourself(boolean thisIsMyOwnProfile) {
        ExtParam extParamYourSelf = createParam(context, "about_yourself", this.user, false);
        Log.e(TAG, "aboutYourSelfFill extParam " + (extParamYourSelf != null));
        AboutYourself aboutYourself = this.user == null ? this.userCommand.getAboutYourself() : this.user.getAboutYourself();
        if (this.yourselfAdapter.getCount() == 0 && aboutYourself != null) {
            String currentText = aboutYourself.getCurrentText();
            if (extParamYourSelf == null) {
                return;
            }
            // Own profile shows pending moderated text with a warning, otherwise the current text.
            // Example: moderateText "Hi" and currentText "Hello" shows "Hi" with the warning.
            if (thisIsMyOwnProfile) {
                String moderateText = aboutYourself.getModerateText();
                boolean isModeration = moderateText != null && !moderateText.isEmpty();
                if (isModeration) {
                    this.yourselfView.getExpandedListView().setWarningText(R.string.profile_property_about_yourself_in_moderation_warning);
                } else {
                    this.yourselfView.getExpandedListView().setWarningText("");
                }
                String str = TAG;
                extParamYourSelf.setValue(isModeration ? moderateText : currentText);
                Log.e(str, "moderateText " + moderateText + " currentText " + currentText);
            } else if (currentText == null || currentText.isEmpty()) {
                return;
            } else {
                extParamYourSelf.setValue(currentText);
            }
            // The row is added only while extParams holds at least one entry.
            if (this.extParams.size() > 0) {
                this.yourselfAdapter.clearItems();
                this.yourselfAdapter.addItem(extParamYourSelf);
                this.yourselfView.setVisibility(0);
            }
        }
        // Follows the ownProfile field rather than the parameter. The editor is bound and the view
        // shown even when no text row was added.
        if (this.ownProfile) {
            this.yourselfView.setOnActionParamsProfileView(() -> {
                openAboutYourselfEditor(extParamYourSelf);
            });
            this.yourselfView.setVisibility(0);
        }
    }

    /**
     * Returns the first zodiac_sign param that has a selected value, mapping that value through
     * ConstantManager.ZODIAC_SIGNS to the sign id; returns null when there is none.
     */
    public ZodiacSignModel getZodiacSign() {
        Iterator it = this.extParams.iterator();
        while (it.hasNext()) {
            ExtParam extParam = (ExtParam) it.next();
            if (extParam.getPropertyId() != null && extParam.getPropertyId().equals("zodiac_sign")) {
                PropertyList propertyList = extParam.getSingleSelectedValue();
                if (propertyList != null && propertyList.getValue() != null) {
                    return new ZodiacSignModel(
                            (Integer) ConstantManager.ZODIAC_SIGNS.get(propertyList.getValue()),
                            propertyList.getTitle());
                }
            }
        }
        return null;
    }

    /**
     * Non-static inner class, so each instance is tied to a helper instance.
     */
    public class ZodiacSignModel {
        private int signId;

        private String title;

        public ZodiacSignModel(int signId, String title) {
            this.signId = signId;
            this.title = title;
        }

        public int getSignId() {
            return signId;
        }

        public String getTitle() {
            return title;
        }
    }


    /**
     * Adds a row with no property id or type straight to the search-criteria adapter, bypassing
     * extParams, and always shows that section.
     */
    public void addAcquaintanceParam() {
        searchCriteriaAdapter.insertItem(new ExtParam(
                context.getString(R.string.profile_params_acquaintance),
                null,
                null,
                user == null ? userCommand.getLookTextExplain() : user.getLook().getTextExplain(),
                true));
        searchCriteriaView.setVisibility(View.VISIBLE);
    }

    /**
     * Another user's height or weight is added only when non-zero, while one's own is always
     * added. These rows are prepended to extParams and then sorted into sections by
     * refreshAdapters.
     */
    public void addHeightWeightParams()
    {
        List staticParams = new ArrayList();
        if(user == null || user.getHeight().intValue() != 0)
            staticParams.add(createParam(context, "height", user, false));
        if(user == null || user.getWeight().intValue() != 0)
            staticParams.add(createParam(context, "weight", user, false));
        appearanceAdapter.getItems().clear();
        if(staticParams.size() > 0)
        {
            extParams.addAll(0, staticParams);
            setViewVisibility(appearanceView, View.VISIBLE);
        }
        // Runs after the height and weight rows are prepended, so the gender block ends up ahead
        // of them in extParams.
        addGenderParams();
    }

    /**
     * Appends the international rows to the end of extParams and skips them entirely when neither
     * the helper's user nor userCommand's user is available.
     */
    public void addInternationalParams() {
        // Uses the user field of this helper, or the user from userCommand when it is null.
        User user = this.user != null ? this.user : userCommand.getUser();
        if(user != null) {
            List list = new ArrayList();
            // The languages row is added only when it has a title; the name row is always added,
            // with an empty string when no name is set.
            if (user.getAgreeLanguagesInternational() != null &&
                    user.getAgreeLanguagesInternational().getTitle() != null) {
                list.add(new ExtParam(
                        user.getAgreeLanguagesInternational().getTitle(),
                        "agree_languages_international",
                        "multiple",
                        user.getAgreeLanguagesInternational().selectedTitles(),
                        true)
                );
            }
            String nameInternationalValue = "";
            if (user.getNameInternational() != null) {
                nameInternationalValue = user.getNameInternational();
            }
            list.add(new ExtParam(
                    context.getString(R.string.profile_international_properties_titles_name),
                    "name_international",
                    "multiline_text",
                    nameInternationalValue,
                    true)
            );
            extParams.addAll(list);
        }
    }

    /**
     * Own profile builds gender, dob, name, geo_city and country_born in that order, with k moving
     * to index 4. Another user gets gender, plus country_born only if a country is selected. The
     * block is prepended to extParams.
     */
    public void addGenderParams()
    {
        int k;
        List staticParams;
        staticParams = new ArrayList();
        staticParams.add(0, createParam(context, "gender", user, false));
        k = 1;
        if(ownProfile)
        {
            staticParams.add(1, createParam(context, "dob", user, false));
            staticParams.add(2, createParam(context, "name", user, false));
            staticParams.add(3, createParam(context, "geo_city", user, false));
            k = 4;
        }
        if(ownProfile) {
            staticParams.add(k, createParam(context, "country_born", user, false));
        } else {
            // Country of birth is shown to others only if one is selected
            boolean genderInCountryVisible = false;
            // On this path user must be non-null, since its country list is read directly.
            Iterator iterator = user.getCountryBorn().iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                PropertyList propertyList = (PropertyList)iterator.next();
                if(propertyList.isSelected())
                    genderInCountryVisible = true;
            } while(true);
            if(genderInCountryVisible)
                staticParams.add(k, createParam(context, "country_born", user, false));
        }
        personalAdapter.getItems().clear();
        extParams.addAll(0, staticParams);
    }

    /**
     * Must run before refreshAdapters or updateViews, because the section views are taken from the
     * fragment only here. The adapters, userCommand and context must already be set. applyUser
     * then uses the helper's current user field.
     */
    public void init(MyProfileFragment fragment, boolean isOwnProfile) {
        this.fragment = fragment;
        yourselfView = fragment.aboutYourselfLayout;
        searchCriteriaView = fragment.searchCriteriaLayout;
        gayLifeStyleView = fragment.gayLifeStyleLayout;
        personalView = fragment.personalLayout;
        appearanceView = fragment.appearanceLayout;
        countryView = fragment.countryLayout;
        habitsView = fragment.habitsLayout;
        hobbiesView = fragment.hobbiesLayout;
        extraView = fragment.extraLayout;
        internationalView = fragment.internationalLayout;

        yourselfAdapter.setEditable(true);
        searchCriteriaAdapter.setEditable(true);
        gayLifeStyleAdapter.setEditable(true);
        personalAdapter.setEditable(true);
        appearanceAdapter.setEditable(true);
        countryAdapter.setEditable(true);
        habitsAdapter.setEditable(true);
        hobbiesAdapter.setEditable(true);
        extraAdapter.setEditable(true);
        internationalAdapter.setEditable(true);

        applyUser(user, isOwnProfile);
    }
}
