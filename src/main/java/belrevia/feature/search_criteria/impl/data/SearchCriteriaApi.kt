/*
 * A single form POST serves every criteria task, with service and task travelling in the field
 * map; the answer adds the criteria, as raw JSON, to MessageServerModel.
 */
package belrevia.feature.search_criteria.impl.data

import belrevia.core.utils.rest.MessageServerModel
import com.google.gson.JsonObject
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The search criteria tasks of the server. */
interface SearchCriteriaApi {
    class Answer : MessageServerModel() {
        var searchCriteria: JsonObject? = null
    }

    @FormUrlEncoded
    @POST("/")
    fun call(@FieldMap fields: Map<String, String>): Single<Answer>
}
