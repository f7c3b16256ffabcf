package com.bratevan.net.models.entities.main.guests

/** Which guests are listed: all, those online now, or the member's favourites. */
enum class GuestsFilterByUsers(val value: String) {
    All("all"),
    VisitedRecently("active"),
    Favorites("favorites")
}
