package com.bratevan.net.models.ui.myprofile.searchcriteria

import belrevia.core.utils.domain.models.Gender

/** One option of the search criteria's gender switcher. */
data class GenderItem(val gender: Gender, val strRes: Int, val isActive: Boolean)
