package belrevia.feature.widget_favorite_members.api

/**
 * Entry of the favourite-members home-screen widget feature.
 */
interface FavoriteMembersWidgetApi
