/*
 * Turns conversation-list requests into domain results. Each call fetches the service anew through
 * the api lambda, subscribes on the background scheduler, passes through successOnly and then maps
 * the answer. A page always asks for PAGE_SIZE items from the caller's offset. Network contacts
 * and messages are mapped to DialogItemEntity, and unknown strings fall back to defaults.
 */
package belrevia.feature.chat_list.impl.data

import belrevia.core.network.api.domain.models.chat.ContactNetwork
import belrevia.core.network.api.domain.models.chat.MessageNetwork
import belrevia.core.network.api.domain.models.chat.successOnly
import belrevia.core.profile.api.domain.models.MessageType
import belrevia.core.profile.api.domain.models.Role
import belrevia.core.utils.domain.models.Gender
import belrevia.feature.chat_list.api.models.DialogItemEntity
import belrevia.feature.chat_list.api.models.MessagesFilter
import belrevia.feature.chat_list.api.models.UsersFilter
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single

/** Pages of the conversation list, and the list's actions. */
class ChatListRepository(private val api: () -> ChatListApiService, private val background: Scheduler) {

    /**
     * hasMore is passed on as the server sent it, and a null contacts list becomes an empty
     * dialogs list.
     */
    class Page(val dialogs: List<DialogItemEntity>, val hasMore: Boolean)

    fun getDialogs(messagesFilter: MessagesFilter, usersFilter: UsersFilter, offset: Int): Single<Page> =
        api().getContacts(messagesFilter.toNetwork(), usersFilter.toNetwork(), offset, PAGE_SIZE).subscribeOn(background)
            .successOnly()
            .map { answer -> Page(answer.contacts.orEmpty().map { it.toEntity() }, answer.hasMore) }

    /**
     * userId is sent as the contactId field. The reply body is dropped, so only completion or an
     * error reaches the caller.
     */
    fun deleteDialog(userId: Int): Completable = api().deleteContact(userId).subscribeOn(background).successOnly().ignoreElement()

    fun markAllMessagesAsRead(): Completable = api().markAllMessagesAsRead().subscribeOn(background).successOnly().ignoreElement()

    /**
     * Gives the filter values the Contacts service takes; the when is exhaustive, so a new enum
     * constant won't compile until it is mapped here.
     */
    private fun MessagesFilter.toNetwork() = when (this) {
        MessagesFilter.All -> "all"
        MessagesFilter.NewOnly -> "new"
    }

    private fun UsersFilter.toNetwork() = when (this) {
        UsersFilter.All -> "all"
        UsersFilter.ActiveOnly -> "active"
        UsersFilter.FavoritesOnly -> "favorites"
        UsersFilter.OnlineOnly -> "online"
    }

    /**
     * role "support" becomes Support and any other value becomes User; photo urls keep the
     * server's order, and null photos stay null.
     */
    private fun ContactNetwork.toEntity() = DialogItemEntity(
        user = DialogItemEntity.User(
            id = member.memberId,
            name = member.name,
            age = member.age,
            gender = if (member.isMale) Gender.Male else Gender.Female,
            photos = member.photos?.map { DialogItemEntity.Photo(it.url) },
            isVerified = member.isVerified,
            isOnline = member.isOnline,
            role = if (member.role == "support") Role.Support else Role.User,
            isBold = member.isBold,
            isFavorite = member.isFavorite
        ),
        newMessagesCount = newMessagesCount,
        messagesCount = messagesCount,
        lastMessage = lastMessage?.toEntity(),
        snippet = snippet
    )

    /**
     * Unknown or missing strings fall back: type to Text, status to None and outbox to null, so an
     * outbox of "delivered" gives null.
     */
    private fun MessageNetwork.toEntity() = DialogItemEntity.Message(
        type = when (type) {
            "image" -> MessageType.Image
            "voice" -> MessageType.Voice
            "delete" -> MessageType.Delete
            else -> MessageType.Text
        },
        status = when (status) {
            "edited" -> DialogItemEntity.Message.Status.Edited
            "deleted" -> DialogItemEntity.Message.Status.Deleted
            else -> DialogItemEntity.Message.Status.None
        },
        outboxStatus = when (outbox) {
            "sending" -> DialogItemEntity.Message.OutboxStatus.Sending
            "sent" -> DialogItemEntity.Message.OutboxStatus.Sent
            "read" -> DialogItemEntity.Message.OutboxStatus.Read
            else -> null
        },
        text = text
    )

    companion object {
        // Sent as the limit on every getDialogs call.
        const val PAGE_SIZE = 20
    }
}
