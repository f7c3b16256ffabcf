package com.bratevan.net.repositories.main.help

import io.reactivex.Observable

/** What a new support inquiry needs: its subjects, the member's data, and sending it. */
interface NewInquiryRepository {
    fun getInquiries(): Observable<*>

    fun getGlobalNewsChannel(): Observable<*>

    fun isPaidUser(): Boolean

    fun hasVerifiedProfile(): Boolean

    fun getUnavailableTitle(): String

    fun sendInquiry(subjectId: Int, phoneCode: String, phoneNumber: String, email: String?, message: String): Observable<*>

    fun getEmail(): String
}
