/*
 * Turns numeric measurements into display strings. Each method hands the value and a localized
 * unit label from string resources to contextHolder.formatString, and the chosen format resource
 * decides order and spacing.
 */
package com.bratevan.net.data.units

import arab.dating.app.ahlam.net.R
import com.bratevan.net.ContextHolder

class UnitsStringDataSourceImpl
constructor(
    private val contextHolder: ContextHolder
) : UnitsStringDataSource {

    // For example, 180 passes (180, centimetres label) to the shared integer-plus-string format.
    override fun formatCentimeters(height: Int): String =
        contextHolder.formatString(
            R.string.join_integer_string_space,
            height,
            contextHolder.getString(R.string.common_units_centimeters),
        )

    override fun formatPounds(height: Int): String =
        contextHolder.formatString(
            R.string.join_integer_string_space,
            height,
            contextHolder.getString(R.string.common_units_pounds),
        )

    // The pound value and unit go first and the kilogram pair second. With heightBritish=154 and
    // heightMetric=70, the format receives (154, pounds label, 70, kilograms label).
    override fun formatPoundsWithKilograms(heightMetric: Int, heightBritish: Int): String =
        contextHolder.formatString(
            R.string.join_int_str_space_int_str_round_brackets,
            heightBritish,
            contextHolder.getString(R.string.common_units_pounds),
            heightMetric,
            contextHolder.getString(R.string.common_units_kilograms),
        )

    // The British part arrives as a string that is already formatted and is passed first. The
    // centimetre value and its unit follow it.
    override fun formatMetricWithBritish(heightMetric: Int, heightBritish: String): String =
        contextHolder.formatString(
            R.string.join_str_space_int_str_round_brackets,
            heightBritish,
            heightMetric,
            contextHolder.getString(R.string.common_units_centimeters),
        )

    // No resource lookup and no unit: the string is returned exactly as given.
    override fun formatRaw(height: String): String = height

    override fun formatKilograms(height: Int): String =
        contextHolder.formatString(
            R.string.join_integer_string_space,
            height,
            contextHolder.getString(R.string.common_units_kilograms),
        )

}
