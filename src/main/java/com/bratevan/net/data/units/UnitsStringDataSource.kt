package com.bratevan.net.data.units

/** Heights and weights written with their unit names, in the app's language. */
interface UnitsStringDataSource {
    fun formatCentimeters(height: Int): String

    fun formatPounds(height: Int): String

    fun formatPoundsWithKilograms(heightMetric: Int, heightBritish: Int): String

    fun formatMetricWithBritish(heightMetric: Int, heightBritish: String): String

    fun formatRaw(height: String): String

    fun formatKilograms(height: Int): String
}
