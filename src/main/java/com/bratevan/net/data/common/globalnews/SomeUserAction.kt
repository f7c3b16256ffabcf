package com.bratevan.net.data.common.globalnews

import belrevia.feature.app_events.api.domain.GlobalNewsDataSource.GlobalNews

/** Another member did something that concerns the member (wrote, liked, visited, sent a gift...). */
data class SomeUserAction(val userId: Int) : GlobalNews
