/*
 * Holds the current criteria in one volatile field and keeps it in step with the server through a
 * single request path. Loads and sends both go through request, which rejects an answer that is
 * not "success" or has no criteria, and otherwise parses the JSON and stores it as current.
 * saveSearchCriteria sets current at once and then fires a send whose reply overwrites it, so the
 * server's copy wins when it returns. fromJson and toFields translate between the record and the
 * server's flat string fields.
 */
package belrevia.feature.search_criteria.impl.data

import belrevia.core.utils.domain.models.Gender
import belrevia.feature.search_criteria.api.SearchCriteriaData
import belrevia.feature.search_criteria.api.SearchCriteriaData.SearchLocationType
import belrevia.feature.search_criteria.api.SearchCriteriaDataSource
import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Keeps the member's search criteria and exchanges them with the server's SearchCriteria tasks,
 * in the server's fields (numbers for the switches, comma-joined lists).
 */
class SearchCriteriaDataSourceImpl(private val api: () -> SearchCriteriaApi) : SearchCriteriaDataSource {

    /**
     * Starts as the defaults (ages 18 to 45, Region, distance 50) until a load or save replaces
     * it; volatile because request may write it from a background thread.
     */
    @Volatile
    private var current = SearchCriteriaData()

    override fun getSearchCriteria(): SearchCriteriaData = current

    override fun saveSearchCriteria(data: SearchCriteriaData) {
        current = data
        // Errors are only printed: current keeps the local data and the send is not retried.
        sendSearchCriteria(data).subscribeOn(Schedulers.io()).subscribe({}, { it.printStackTrace() })
    }

    override fun loadSearchCriteria(): Single<SearchCriteriaData> =
        request(mapOf("service" to "SearchCriteria", "task" to "GetSearchCriteria"))

    /**
     * On a duplicate key the right-hand map wins, but toFields has no service or task key, so both
     * stay.
     */
    override fun sendSearchCriteria(data: SearchCriteriaData): Single<SearchCriteriaData> =
        request(mapOf("service" to "SearchCriteria", "task" to "SaveSearchCriteria") + toFields(data))

    /**
     * Nothing subscribes here: the caller picks the scheduler, and current changes only when the
     * Single runs and succeeds.
     */
    private fun request(fields: Map<String, String>): Single<SearchCriteriaData> =
        api().call(fields).map { answer ->
            val criteria = answer.searchCriteria
            // A "success" answer without a searchCriteria object counts as a failure too.
            if (answer.alertCode != "success" || criteria == null) {
                // The server's alertMessage reaches the subscriber's error handler as the
                // exception message.
                throw IllegalStateException(answer.alertMessage)
            }
            fromJson(criteria).also { current = it }
        }

    companion object {
        /**
         * A missing key and a JSON null both read as an empty string.
         */
        private fun JsonObject.string(key: String) = get(key)?.takeIf { !it.isJsonNull }?.asString.orEmpty()
        /**
         * An empty or non-numeric value gives the default: "30" gives 30, while "abc" or a missing
         * key gives default.
         */
        private fun JsonObject.int(key: String, default: Int) = string(key).toIntOrNull() ?: default
        /**
         * Splits a comma list and drops blanks: " a, ,b" gives [a, b], and an empty string gives
         * an empty list, not null.
         */
        private fun list(text: String) = text.split(",").map { it.trim() }.filter { it.isNotEmpty() }

        /**
         * Switch fields arrive as numeric strings. haveUserPhoto and childrenNotInterest are on
         * only at exactly 1, and mediumEducation at any non-zero value. A missing haveUserPhoto
         * gives false, never null. Any searchLocationType other than "nearby" means Region, and a
         * lookGender other than male or female gives no gender.
         */
        fun fromJson(json: JsonObject) = SearchCriteriaData(
            ageFrom = json.int("minAge", 18),
            ageTo = json.int("maxAge", 45),
            searchLocationType = if (json.string("searchLocationType") == "nearby") SearchLocationType.Nearby else SearchLocationType.Region,
            selectedLocation = json.string("regionName"),
            selectedLocationId = json.int("geoId", 0),
            searchForAutocompleteCheckValue = json.string("regionNameTag"),
            distance = json.int("distance", 50),
            haveUserPhoto = json.int("haveUserPhoto", 0) == 1,
            mediumEducation = json.int("mediumEducation", 0) != 0,
            childrenNotInterest = json.int("childrenNotInterest", 0) == 1,
            gayLookTarget = list(json.string("gayLookTarget")),
            gayLookTargetHint = list(json.string("gayLookTargetHint")),
            selectedGender = when (json.string("lookGender")) {
                "male" -> Gender.Male
                "female" -> Gender.Female
                else -> null
            },
            selectedTarget = list(json.string("target")).toSet(),
            selectedTargetTexts = list(json.string("targetTexts")).toSet(),
            selectedProfileTarget = list(json.string("profileTarget")).toSet(),
            selectedProfileTargetTexts = list(json.string("profileTargetTexts")).toSet()
        )

        /**
         * The reverse mapping, with every value as a string. mediumEducation is sent as 2 when on,
         * which fromJson's non-zero test reads back as true. A null haveUserPhoto is sent as "0"
         * and a null gender as an empty string. Lists are joined without spaces, so {a, b} gives
         * "a,b".
         */
        fun toFields(data: SearchCriteriaData) = mapOf(
            "minAge" to data.ageFrom.toString(),
            "maxAge" to data.ageTo.toString(),
            "searchLocationType" to if (data.searchLocationType == SearchLocationType.Nearby) "nearby" else "region",
            "regionName" to data.selectedLocation,
            "geoId" to data.selectedLocationId.toString(),
            "regionNameTag" to data.searchForAutocompleteCheckValue,
            "distance" to data.distance.toString(),
            "haveUserPhoto" to if (data.haveUserPhoto == true) "1" else "0",
            "mediumEducation" to if (data.mediumEducation) "2" else "0",
            "childrenNotInterest" to if (data.childrenNotInterest) "1" else "0",
            "gayLookTarget" to data.gayLookTarget.orEmpty().joinToString(","),
            "gayLookTargetHint" to data.gayLookTargetHint.orEmpty().joinToString(","),
            "lookGender" to when (data.selectedGender) {
                Gender.Male -> "male"
                Gender.Female -> "female"
                null -> ""
            },
            "target" to data.selectedTarget.joinToString(","),
            "targetTexts" to data.selectedTargetTexts.joinToString(","),
            "profileTarget" to data.selectedProfileTarget.joinToString(","),
            "profileTargetTexts" to data.selectedProfileTargetTexts.joinToString(",")
        )
    }
}
