/*
 * Declares the form-encoded POST calls of the conversation list. Every call goes to the root path,
 * and its fixed service and task fields choose the operation, so callers pass only the leading
 * parameters. Each call returns an RxJava Single, which the repository moves onto a background
 * scheduler.
 */
package belrevia.feature.chat_list.impl.data

import belrevia.core.network.api.domain.models.chat.ContactNetwork
import belrevia.core.utils.rest.MessageServerModel
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The conversation list ("Contacts" service). */
interface ChatListApiService {
    /** [messagesFilter] all/new, [usersFilter] all/active/favorites/online; a page from [offset]. */
    @FormUrlEncoded
    @POST("/")
    fun getContacts(
        @Field("messagesFilter") messagesFilter: String,
        @Field("usersFilter") usersFilter: String,
        @Field("offset") offset: Int,
        @Field("limit") limit: Int,
        @Field("service") service: String = "Contacts",
        @Field("task") task: String = "GetContacts"
    ): Single<ContactsResponse>

    /**
     * contactId takes the other member's id, which is what the repository passes.
     */
    @FormUrlEncoded
    @POST("/")
    fun deleteContact(
        @Field("contactId") contactId: Int,
        @Field("service") service: String = "Contacts",
        @Field("task") task: String = "DeleteContact"
    ): Single<MessageServerModel>

    @FormUrlEncoded
    @POST("/")
    fun markAllMessagesAsRead(
        @Field("service") service: String = "Contacts",
        @Field("task") task: String = "MarkAllMessagesAsRead"
    ): Single<MessageServerModel>

    /**
     * contacts may be null; the repository reads a null list as an empty page.
     */
    class ContactsResponse(val contacts: List<ContactNetwork>? = null, val hasMore: Boolean = false) : MessageServerModel()
}
