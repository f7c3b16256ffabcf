package com.bratevan.net.data.main.gaydatacapture

import belrevia.core.utils.domain.models.my_profile.ExtParam
import io.reactivex.Observable

/** The gay parameters the data capture asks for (sex role, then look target), as copies of my profile's. */
interface GayDataCaptureDataStore {
    fun getParameters(): Observable<MutableList<ExtParam>>
}
