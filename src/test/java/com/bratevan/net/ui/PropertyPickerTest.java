package com.bratevan.net.ui;

import static com.bratevan.net.ui.UiTestSupport.calls;
import static com.bratevan.net.ui.UiTestSupport.childCount;
import static com.bratevan.net.ui.UiTestSupport.member;
import static com.bratevan.net.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.SignedInApplication;
import com.bratevan.net.ui.activities.PropertiesActivity_;
import com.bratevan.net.ui.activities.PropertyListActivity_;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApplication.class)
public class PropertyPickerTest {

    @org.junit.After
    public void closeScreens() {
        UiTestSupport.closeAll();
    }

    private Activity extra;
    private ListView rows;

    @Before
    public void setUp() {
        UiTestSupport.setUpDevice();
        // My profile's "Extra" section editor
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PropertiesActivity_.class)
                .putExtra("title", "Extra").putExtra("key", "Extra");
        extra = UiTestSupport.start(PropertiesActivity_.class, intent);
        rows = extra.findViewById(R.id.list_view);
    }

    /** Taps a row of the section and picks the values at these positions in the picker it opens (a make, then its model). */
    private void pick(int row, String task, int callsAfter, int... positions) {
        childCount(rows);
        // The row's position is passed as the item position and 0 as its id.
        rows.performItemClick(rows.getChildAt(row), row, 0);
        // Robolectric does not launch the picker, so it is built from the intent the section
        // started for a result.
        Activity picker = UiTestSupport.start(PropertyListActivity_.class,
                shadowOf(extra).getNextStartedActivityForResult().intent);
        // Each position applies to the list shown at that moment: for the car, position 1 selects
        // the make and position 2 then selects a model from the refreshed list.
        for (int position : positions) {
            // the picker puts its list in once the values have come
            waitFor(() -> picker.findViewById(R.id.values_list_view) != null || picker.findViewById(R.id.list_view) != null);
            ListView values = picker.findViewById(R.id.values_list_view) != null
                    ? picker.findViewById(R.id.values_list_view) : picker.findViewById(R.id.list_view);
            // Waits until the list has a child at the requested position, so getChildAt below is
            // not null.
            waitFor(() -> childCount(values) > position);
            values.performItemClick(values.getChildAt(position), position, values.getAdapter().getItemId(position));
        }
        // callsAfter is the total count expected for this call name since the test began, not the
        // number added by this pick.
        waitFor(() -> picker.isFinishing() && calls(task) == callsAfter);
    }

    private static String rowValue(android.view.ViewGroup rows, int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.value_text)).getText().toString();
    }

    /**
     * Finds the extParams entry whose propertyId matches and returns the id of its first value
     * marked selected == 1. It returns 0 if the property is absent or nothing in it is selected.
     */
    private static int selectedId(String propertyId) {
        for (JsonElement param : member().user.getAsJsonArray("extParams")) {
            JsonObject p = param.getAsJsonObject();
            if (!propertyId.equals(p.get("propertyId").getAsString())) continue;
            for (JsonElement value : p.getAsJsonArray("propertyList")) {
                if (value.getAsJsonObject().get("selected").getAsInt() == 1) return value.getAsJsonObject().get("id").getAsInt();
            }
        }
        return 0;
    }

    /** "I have a car" adds the make row, the make adds the model row; each choice is saved and My profile shows the car. */
    @Test
    public void p11_pickPropertyAndCar() {
        // Row 1, position 2 in its picker, with SaveMyParams expected to reach 1.
        pick(1, "SaveMyParams", 1, 2);
        assertEquals(112, selectedId("car"));
        // Choosing a car adds a third row for the make.
        waitFor(() -> childCount(rows) == 3);
        assertEquals("I have a car", rowValue(rows, 1));

        // Row 2 is the new make row; position 1 picks the make and then position 2 picks its
        // model, with SaveCar expected to reach 1.
        pick(2, "SaveCar", 1, 1, 2);
        // The model row appears as a fourth row once the make is saved.
        waitFor(() -> childCount(rows) == 4);
        assertEquals("Toyota", rowValue(rows, 2));
        assertEquals("Camry", rowValue(rows, 3));
        JsonObject car = member().user.getAsJsonObject("car");
        assertEquals(1, car.getAsJsonObject("manufacturer").get("id").getAsInt());
        assertEquals(12, car.getAsJsonObject("model").get("id").getAsInt());

        // My profile's Extra section shows the car
        com.bratevan.net.impl.presentation.AppActivity app = UiTestSupport.start(com.bratevan.net.impl.presentation.AppActivity.class, null);
        app.router.navigateTo(com.bratevan.net.presentation.main.Screens.INSTANCE.myProfile());
        waitFor(() -> app.findViewById(R.id.extra_layout) != null);
        android.view.ViewGroup extraRows = app.findViewById(R.id.extra_layout).findViewById(R.id.expanded_list_view);
        // More than two rows must be present, and the last row of the Extra list must show the
        // saved model.
        waitFor(() -> childCount(extraRows) > 2 && "Camry".equals(rowValue(extraRows, childCount(extraRows) - 1)));
    }
}
