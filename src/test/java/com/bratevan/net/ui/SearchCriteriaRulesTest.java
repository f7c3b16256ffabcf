/*
 * Tests SearchCriteriaPresenter directly against a recording view instead of a real screen. The
 * presenter is built from three sources: the search criteria data source from the app's Dagger
 * component, the main component's my profile data source, and the build config data source. The
 * test first checks the gender options the presenter pushes on attach. It then moves the lower age
 * away and back to check that Apply toggles on and off, and finally checks that a gender choice is
 * written to the data source at once and sent as a single SaveSearchCriteria call.
 */
package com.bratevan.net.ui;

import static com.bratevan.net.ui.UiTestSupport.calls;
import static com.bratevan.net.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.SignedInApplication;
import com.bratevan.net.di.appscope.component.AppComponent;
import com.bratevan.net.di.appscope.component.DaggerAppComponent;
import com.bratevan.net.models.ui.myprofile.searchcriteria.GenderItem;
import com.bratevan.net.presentation.myprofile.searchcriteria.SearchCriteriaPresenter;
import com.bratevan.net.presentation.myprofile.searchcriteria.SearchCriteriaView;

import belrevia.core.utils.domain.models.Gender;
import belrevia.feature.search_criteria.api.SearchCriteriaData;
import belrevia.feature.search_criteria.api.SearchCriteriaDataSource;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApplication.class)
public class SearchCriteriaRulesTest {

    /** Records what the editor was told. */
    static class Screen implements SearchCriteriaView {
        final List<String> applyStates = new ArrayList<>();
        List<GenderItem> genders;

        @Override public void showCriteria(SearchCriteriaData criteria, List<GenderItem> genderItems, int selectedGenderPosition) { genders = genderItems; }
        @Override public void setApplyEnabled() { applyStates.add("enabled"); }
        @Override public void setApplyDisabled() { applyStates.add("disabled"); }
        @Override public void close() { }
        @Override public void openAgePicker() { }
        @Override public void showSelectedValue(String value) { }
        @Override public void showLoading() { }
        @Override public void showProfileTargets(String text) { }
        @Override public void showNotChosenProfile(int textRes) { }
        @Override public void showLocation(String text) { }
        @Override public void showSearchTargets(String text) { }
        @Override public void showNotChosenSearch(int textRes) { }
    }

    /** "Apply" is enabled only while the edited criteria differ from the stored ones; a gender choice is stored at once. */
    @Test
    public void applyFollowsUnsavedEditsAndGenderSavesAtOnce() {
        UiTestSupport.setUpDevice();
        // The component is cast to DaggerAppComponent to reach getBuildConfigDataSource, and to
        // AppComponent to reach the search criteria feature API.
        DaggerAppComponent app = (DaggerAppComponent) BrateVanApplication.getInstance().getAppScopedComponent().getComponent();
        SearchCriteriaDataSource source = ((AppComponent) app).searchCriteriaFeatureApi().searchCriteriaDataSource();
        SearchCriteriaPresenter presenter = new SearchCriteriaPresenter(source,
                BrateVanApplication.getComponentsManager().getMainComponent().myProfileDataSource(), app.getBuildConfigDataSource());
        Screen screen = new Screen();
        // The genders are read on the next line, so attachView must call showCriteria before it
        // returns.
        presenter.attachView(screen);
        // the member is a woman: both options carry the "_f" labels, Male first in this flavour
        assertEquals(Gender.Male.INSTANCE, screen.genders.get(0).getGender());

        // Setting the lower age to 25, which differs from the stored value, records "enabled".
        presenter.setAgeRange(25, source.getSearchCriteria().getAgeTo());
        // Setting the stored values back records "disabled", so applyStates becomes ["enabled",
        // "disabled"].
        presenter.setAgeRange(source.getSearchCriteria().getAgeFrom(), source.getSearchCriteria().getAgeTo());
        assertEquals(List.of("enabled", "disabled"), screen.applyStates);

        presenter.setGender(Gender.Female.INSTANCE);
        // The data source already holds the new gender when setGender returns, while the save call
        // is awaited separately below.
        assertEquals(Gender.Female.INSTANCE, source.getSearchCriteria().getSelectedGender());
        waitFor(() -> calls("SaveSearchCriteria") == 1);
    }
}
