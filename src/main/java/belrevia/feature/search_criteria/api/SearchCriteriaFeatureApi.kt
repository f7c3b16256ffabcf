/*
 * Gives other modules access to the search criteria data source.
 */
package belrevia.feature.search_criteria.api

interface SearchCriteriaFeatureApi {
    fun searchCriteriaDataSource(): SearchCriteriaDataSource
}
