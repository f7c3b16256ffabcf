package com.bratevan.net.presentation.settings.developer.restlogging

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import belrevia.core.utils.database.restlogging.JustRestRequests
import belrevia.core.utils.database.restlogging.JustRestRequestsDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Retrofit

/**
 * The REST request log: the logged requests (newest first), one request's details, and the answer
 * of running a logged request again.
 */
class RequestLoggingViewModel(
    private val dao: JustRestRequestsDao,
    private val retrofit: Retrofit
) : ViewModel() {

    val requests: LiveData<List<JustRestRequests>> = dao.getAll()

    private var result = MutableLiveData<String>()

    /** The answer of the last run of the request shown. */
    val resultText: LiveData<String>
        get() = result

    /** A new details screen starts without the previous screen's run result. */
    fun prepareDetails() {
        result = MutableLiveData()
    }

    fun findRequest(id: Long): JustRestRequests? = requests.value?.firstOrNull { it.id == id }

    fun runRequest(id: Long) {
        val target = result
        viewModelScope.launch(Dispatchers.IO) {
            val text = try {
                val request = dao.findById(id) ?: return@launch
                val (code, body) = retrofit.resend(request.requestBody)
                "$code\n$body"
            } catch (e: Exception) {
                e.toString()
            }
            target.postValue(text)
        }
    }

    fun clearAll() {
        viewModelScope.launch(Dispatchers.IO) { dao.clearAll() }
    }
}
