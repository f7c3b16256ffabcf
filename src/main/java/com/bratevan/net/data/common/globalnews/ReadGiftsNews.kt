package com.bratevan.net.data.common.globalnews

import belrevia.feature.app_events.api.domain.GlobalNewsDataSource.GlobalNews

/** The member saw the new gifts on another device. */
class ReadGiftsNews : GlobalNews
