package belrevia.feature.search_criteria.api

import io.reactivex.Single

/**
 * Where the member's search criteria are kept: the copy last loaded or saved, and the server's.
 */
interface SearchCriteriaDataSource {
    /** The criteria last loaded or saved (the defaults before the first load). */
    fun getSearchCriteria(): SearchCriteriaData

    /** Keeps the criteria and sends them to the server in the background. */
    fun saveSearchCriteria(data: SearchCriteriaData)

    /** The server's criteria, kept as the current ones. */
    fun loadSearchCriteria(): Single<SearchCriteriaData>

    /** Sends the criteria; the server's answer is kept as the current ones. */
    fun sendSearchCriteria(data: SearchCriteriaData): Single<SearchCriteriaData>
}
