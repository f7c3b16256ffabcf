/*
 * Turns extended profile parameters into display text and chips. It converts height and weight
 * from metric into the units reported by the injected user command, and joins multi-choice
 * selections into a comma list. A selected car entry expands into manufacturer and model chips.
 * getParamText routes single-value parameters through formatValue and list parameters through
 * joinTitles, and both fall back to a caller-supplied string when the result is empty. The static
 * formatters take units and resources as arguments, while the instance methods read them from the
 * injected command and the application-wide context holder.
 */
package com.bratevan.net.utils.helpers;

import android.content.res.Resources;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.ContextHolder;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.ui.views.ChipTextView;
import com.bratevan.net.utils.command.UserCommand;

import belrevia.core.utils.domain.models.my_profile.ExtParam;
import belrevia.core.utils.domain.models.my_profile.PropertyList;
import belrevia.core.utils.domain.models.my_profile.automobile.Car;
import belrevia.core.utils.domain.models.my_profile.automobile.Manufacturer;
import belrevia.core.utils.domain.models.my_profile.automobile.Model;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class ExtParamsHelper {
    /**
     * Read from the application singleton while the bean is being built, so the application
     * instance must already exist when this helper is created.
     */
    private final ContextHolder contextHolder = BrateVanApplication.getInstance().getContextHolder();

    @Bean UnitsHelper unitsHelper;
    @Bean UserCommand userCommand;

    /**
     * Formats string representation of integer height, based on units.
     *
     * @param resources Resource storage to construct string in different languages.
     * @param units Units to construct height string.
     * @param height Height value in centimeters, to be formatted.
     * @return Single formatted string of height.
     */
    public static String formatHeight(Resources resources, String units, int height) {
        // A switch on a null String throws NullPointerException, so null units are mapped to the
        // empty string, which falls through to the metric default.
        if (units == null) units = "";

        // "british" shows imperial only, "mixed" shows imperial followed by the centimetre value
        // in brackets, and any other value, including empty, shows centimetres, e.g. 180 with
        // unknown units becomes 180 joined with the centimetre unit string.
        switch (units) {
            case("british"):
                return UnitsHelper.formatHeightImperial(height);
            case("mixed"):
                return resources.getString(R.string.join_str_space_int_str_round_brackets,
                        UnitsHelper.formatHeightImperial(height),
                        height, resources.getString(R.string.common_units_centimeters));
            default:
                return resources.getString(R.string.join_integer_string_space,
                        height, resources.getString(R.string.common_units_centimeters));
        }
    }

    /**
     * Uses the same unit routing as height, converting kilograms to pounds for "british" and
     * showing both for "mixed".
     */
    public static String formatWeight(Resources resources, String units, int weight) {
        if (units == null) units = "";

        switch (units) {
            case("british"):
                return resources.getString(R.string.join_integer_string_space,
                        UnitsHelper.kgToPounds(weight), resources.getString(R.string.common_units_pounds));
            case("mixed"):
                return resources.getString(R.string.join_int_str_space_int_str_round_brackets,
                        UnitsHelper.kgToPounds(weight), resources.getString(R.string.common_units_pounds),
                        weight, resources.getString(R.string.common_units_kilograms));
            default:
                return resources.getString(R.string.join_integer_string_space,
                        weight, resources.getString(R.string.common_units_kilograms));
        }
    }

    /**
     * Returns str2 whenever str is null or empty; str2 itself may be null and is returned as is.
     */
    private static  String firstNonEmpty(String str, String str2) {
        if ((str == null) || (str.isEmpty())) {
            return str2;
        }
        return str;
    }

    /**
     * Formats input string with metric value to the units selected by the user.
     * @param propertyId Property of object which value will be formatted.
     * @param paramValue Metric value of object as string. Non-number
     *                   value leaves no effect and returned as is.
     * @return Formatted value for height and weight, otherwise the value as is.
     */
    public String formatValue(String propertyId, String paramValue) {
        final String units = userCommand.getUnits();
        // Only height and weight are converted; a null or other id, or a value that does not parse
        // as an integer, falls through and the original value is returned unchanged.
        if (propertyId != null && (propertyId.equals("height") || propertyId.equals("weight"))) {
            Integer metricValue = MathHelper.parseInteger(paramValue);
            if (metricValue != null) {
                // No default case is needed because the outer check already limits propertyId to
                // these two ids.
                switch (propertyId) {
                    case ("height"): return formatHeight(contextHolder.getResources(), units, metricValue);
                    case ("weight"): return formatWeight(contextHolder.getResources(), units, metricValue);
                }
            }
        }
        return paramValue;
    }

    public List buildChips(PropertyList propertyList) {
        List chips = new ArrayList<ChipTextView.Chip>();
        // A null or unselected property produces an empty list.
        if (propertyList != null && propertyList.isSelected()) {
            ChipTextView.Chip simpleChip = new ChipTextView.Chip(propertyList.getTitle(), propertyList.isHighlight());
            chips.add(simpleChip);
            // A selected entry must carry a non-null value, because equals is called on it.
            if (propertyList.getValue().equals("car")
                    && propertyList.getExtraObject() != null) {
                Car car = propertyList.getExtraObject();
                final Manufacturer manufacturer = car.getManufacturer();
                if (manufacturer != null
                        && manufacturer.getTitle() != null
                        && !manufacturer.getTitle().isEmpty()) {
                    final Model model = car.getModel();
                    // Highlighting cascades: the manufacturer chip is highlighted only if both the
                    // list entry and the manufacturer are, and the model chip also needs the model
                    // highlighted. A model chip is added only after a manufacturer chip.
                    ChipTextView.Chip carChip = new ChipTextView.Chip(manufacturer.getTitle(), propertyList.isHighlight() && manufacturer.isHighlight());
                    chips.add(carChip);
                    if (model != null
                            && model.getTitle() != null
                            && !model.getTitle().isEmpty()) {
                        ChipTextView.Chip modelChip = new ChipTextView.Chip(model.getTitle(), propertyList.isHighlight() && manufacturer.isHighlight()
                                && model.isHighlight());
                        chips.add(modelChip);
                    }
                }
            }
        }

        return chips;
    }

    public String getParamText(ExtParam extParam, String fallbackStr) {
        if (extParam.getSingleProperty()) {
            // The single value is unit-formatted first, and the fallback is used only if that
            // result is null or empty.
            return firstNonEmpty(formatValue(extParam.getPropertyId(), extParam.getValue()), fallbackStr);
        } else {
            return joinTitles(extParam.getPropertyList(), fallbackStr);
        }
    }

    public String joinTitles(List<PropertyList> list, String fallbackStr) {
        String str = "";
        // The list must be non-null and is walked in order, e.g. selected titles A and C give "A,
        // C", and no selections give fallbackStr.
        for (PropertyList item : list) {
            if (item.isSelected()) {
                // The separator goes only before the second and later titles, so there is no
                // leading comma.
                str += (str.isEmpty() ? "" : ", ") + item.getTitle();
            }
        }
        return firstNonEmpty(str, fallbackStr);
    }
}
