package com.bratevan.net.data.common.globalnews

import belrevia.feature.app_events.api.domain.GlobalNewsDataSource.GlobalNews

/** Another member visited the member's profile. */
class NewGuestNews : GlobalNews
