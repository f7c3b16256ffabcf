package belrevia.widget.new_members.api

/**
 * Entry of the new-members home-screen widget feature.
 */
interface NewMembersWidgetApi
