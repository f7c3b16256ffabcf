package com.bratevan.net.data.main.profile

/** Titles of the rows of another member's profile. */
interface ProfileStringResourcesProvider {
    val genderTitle: String
    val heightTitle: String
    val countryBornTitle: String
    val weightTitle: String
    val acquaintanceTitle: String
}
