/*
 * Holds the long-poll log for its list and details screens; the list is the DAO's LiveData as is,
 * and getRequest searches its current value. loadRequest reads the stored row on the IO
 * dispatcher, sends its body again via resend and posts a copy with the new code, body and time.
 * refresh swaps in a new LiveData, so a details screen should call it before getLoadedRequest and
 * loadRequest, or it observes an object that no longer receives results.
 */
package com.bratevan.net.presentation.settings.developer.restlogging.longolling

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import belrevia.core.utils.database.restlogging.LpRestRequests
import belrevia.core.utils.database.restlogging.LpRestRequestsDao
import com.bratevan.net.presentation.settings.developer.restlogging.resend
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import java.util.Date

/**
 * The long-poll request log: the logged requests (newest first) and a logged request sent again
 * through the long-poll client, with its new answer.
 */
class LpRequestLoggingViewModel(
    private val dao: LpRestRequestsDao,
    private val retrofit: Retrofit
) : ViewModel() {

    private val requests: LiveData<List<LpRestRequests>> = dao.getAll()

    private var loadedRequest = MutableLiveData<LpRestRequests>()

    fun getRequests(): LiveData<List<LpRestRequests>> = requests

    /** A new details screen starts without the previous screen's loaded request. */
    fun refresh() {
        loadedRequest = MutableLiveData()
    }

    /**
     * Returns null before the first list arrives or when the id is not in it.
     */
    fun getRequest(id: Long): LpRestRequests? = requests.value?.firstOrNull { it.id == id }

    fun getLoadedRequest(): LiveData<LpRestRequests> = loadedRequest

    fun loadRequest(id: Long) {
        // Captured now, so an answer that comes after refresh lands in the old screen's LiveData,
        // not the new one.
        val target = loadedRequest
        viewModelScope.launch(Dispatchers.IO) {
            // A row that is gone, for example after clearAll, ends the job without posting.
            val request = dao.findById(id) ?: return@launch
            val (code, body) = try {
                retrofit.resend(request.requestBody)
            } catch (e: Exception) {
                // Any failure becomes code 0 with the exception's text as body, so the details
                // still get an answer to show.
                0 to e.toString()
            }
            // A new object: id, title, URL and body come from the stored row, and time is now in
            // epoch milliseconds; nothing here writes it to the DAO.
            target.postValue(
                LpRestRequests(request.id, request.title, request.url, request.requestBody, code, body, Date().time)
            )
        }
    }

    fun clearAll() {
        viewModelScope.launch(Dispatchers.IO) { dao.clearAll() }
    }
}
