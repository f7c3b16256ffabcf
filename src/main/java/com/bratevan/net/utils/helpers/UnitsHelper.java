/*
 * Converts metric values into display strings: centimetres into feet and inches, kilometres into
 * miles, kilograms into pounds, and distances in one of three unit styles chosen by a type string.
 */
package com.bratevan.net.utils.helpers;

import android.content.Context;
import android.content.res.Resources;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.utils.command.UserCommand;

import org.androidannotations.annotations.EBean;

@EBean
public class UnitsHelper {

    UserCommand userCommand;

    Context context;

    /**
     * Truncates rather than rounds: 180 cm is 5.905 ft, giving "5' 10\"". 183 cm gives 0 inches,
     * so only "6'" is written.
     */
    public static String formatHeightImperial(int cm) {
        StringBuilder builder = new StringBuilder();
        double feetDouble = (double) cm / 30.48;
        int feet = (int) feetDouble;
        int inches = (int) ((feetDouble - (int) feetDouble) * 12.);
        builder.append(feet).append("'");
        if (inches > 0) {
            builder.append(" ").append(inches).append("\"");
        }
        return builder.toString();
    }

    /**
     * "british" shows miles, "mixed" shows miles followed by kilometres in brackets, and any other
     * type shows kilometres. A null type throws from the string switch.
     */
    public static String formatDistance(Resources resources, String type, int intKm) {
        String result = null;
        switch (type) {
            default:
                result = resources.getString(
                        R.string.join_integer_string_space,
                        intKm,
                        resources.getString(R.string.common_units_kilometers));
                break;
            case "british":
                result = resources.getString(
                        R.string.join_integer_string_space,
                        kmToMiles(intKm),
                        resources.getString(R.string.common_units_miles));
                break;
            case "mixed":
                result = resources.getString(
                        R.string.join_int_str_space_int_str_round_brackets,
                        kmToMiles(intKm),
                        resources.getString(R.string.common_units_miles),
                        intKm,
                        resources.getString(R.string.common_units_kilometers));
                break;
        }
        return result;
    }

    public static int kmToMiles(int km) {
        // Truncates: 10 km gives 6.21, returned as 6.
        return (int) ((double) km / 1.609344);
    }

    public static int kgToPounds(int kg) {
        // Truncates: 70 kg gives 154.32, returned as 154.
        return (int) (kg / 0.45359237);
    }

}
