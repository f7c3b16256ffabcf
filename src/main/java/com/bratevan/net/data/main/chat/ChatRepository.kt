/*
 * Calls ChatApiService on the background scheduler and turns its answers into the chat's domain
 * types. Each public call gets the service through the api provider, subscribes on background and
 * passes through successOnly, so a non-success answer fails the Single. It then maps the network
 * models with the private converters at the bottom. A message counts as sent or received by
 * comparing its sender with myId, read at conversion time. Photo and voice sends share sendFile,
 * which builds a multipart form.
 */
package com.bratevan.net.data.main.chat

import belrevia.core.network.api.domain.models.chat.MemberNetwork
import belrevia.core.network.api.domain.models.chat.MessageNetwork
import belrevia.core.network.api.domain.models.chat.successOnly
import belrevia.core.utils.domain.models.Gender
import belrevia.core.utils.domain.models.LikeStatus
import belrevia.core.utils.domain.models.profile.OnlineStatus
import belrevia.feature.app_settings.api.domain.models.SettingsBlock
import com.bratevan.net.features.main.chat.State
import com.bratevan.net.models.entities.main.chat.Message
import com.bratevan.net.models.entities.main.profiles.memberprofile.Profile
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/** The chat with one member on the server: its messages and the member actions of the chat. */
class ChatRepository(
    private val api: () -> ChatApiService,
    private val myId: () -> Int,
    private val background: Scheduler
) {

    /**
     * What getChatInfo hands to the chat: maxVoiceLength is in milliseconds, and isFavorite and
     * likeStatus are taken from the member.
     */
    class ChatInfo(
        val userInfo: State.UserInfo,
        val restriction: State.Restriction,
        val commonInterests: State.CommonInterests?,
        val unreadCount: Int,
        val maxVoiceLength: Long,
        val photosAllowed: Boolean,
        val coins: Int,
        val isEmailVerified: Boolean,
        val pickupLine: Pair<Int, String>?,
        val isFavorite: Boolean,
        val likeStatus: LikeStatus
    )

    /** [messages] oldest first. */
    class Page(val messages: List<Message>, val hasMore: Boolean)

    /**
     * A missing member is replaced by one built from userId alone, and a missing restriction by
     * the default "none" one, so the result always has both.
     */
    fun getChatInfo(userId: Int): Single<ChatInfo> = api().getChatInfo(userId).subscribeOn(background).successOnly().map { answer ->
        val member = answer.member ?: MemberNetwork(memberId = userId)
        val restriction = answer.restriction ?: ChatApiService.RestrictionNetwork()
        /**
         * maxVoiceLength arrives in seconds and is stored in milliseconds, so the default 60
         * becomes 60000.
         */
        ChatInfo(
            userInfo = member.toUserInfo(),
            restriction = restriction.toRestriction(),
            commonInterests = answer.commonInterests?.let { State.CommonInterests(it.title, it.text) },
            unreadCount = answer.unreadCount,
            maxVoiceLength = answer.maxVoiceLength * 1000L,
            photosAllowed = answer.photosAllowed,
            coins = answer.coins,
            isEmailVerified = answer.isEmailVerified,
            pickupLine = answer.pickupLine?.let { it.id to it.text },
            isFavorite = member.isFavorite,
            likeStatus = member.likeStatus.toLikeStatus()
        )
    }

    /**
     * The server lists messages newest first, and reversing them gives the oldest-first order Page
     * promises: ids 30, 29, 28 become 28, 29, 30. A null list gives an empty page.
     */
    fun getMessages(userId: Int, beforeMessageId: Int): Single<Page> =
        api().getMessages(userId, beforeMessageId, PAGE_SIZE).subscribeOn(background).successOnly()
            .map { answer -> Page(answer.messages.orEmpty().map { it.toMessage() }.reversed(), answer.hasMore) }

    /**
     * The answer must carry a message; if it is null, !! throws and the Single fails. The same
     * holds for editText and delete.
     */
    fun sendText(userId: Int, text: String, localId: String): Single<Message> =
        api().sendMessage(userId, text, localId).subscribeOn(background).successOnly().map { it.message!!.toMessage() }

    fun editText(messageId: Int, text: String): Single<Message> =
        api().editMessage(messageId, text).subscribeOn(background).successOnly().map { it.message!!.toMessage() }

    fun delete(messageId: Int): Single<Message> =
        api().deleteMessage(messageId).subscribeOn(background).successOnly().map { it.message!!.toMessage() }

    /**
     * Only success or failure matters here, so the answer body is dropped.
     */
    fun markViewed(userId: Int): Completable = api().markMessagesViewed(userId).subscribeOn(background).successOnly().ignoreElement()

    /**
     * Width and height travel as extra text parts ahead of the file, so 800 and 600 are sent as
     * "800" and "600".
     */
    fun sendPhoto(userId: Int, localId: String, path: String, width: Int, height: Int): Single<Message> =
        sendFile("SendPhotoMessage", userId, localId, "photo", File(path), "image/jpeg", mapOf("width" to "$width", "height" to "$height"))

    fun sendVoice(userId: Int, localId: String, path: String): Single<Message> =
        sendFile("SendVoiceMessage", userId, localId, "voice", File(path), "audio/mp4", emptyMap())

    /** The url and length (s) of voice message [messageId]. */
    fun getVoice(messageId: Int): Single<Pair<String, Int>> =
        api().getVoiceMessage(messageId).subscribeOn(background).successOnly().map { it.voice!!.url to it.voice.duration }

    /**
     * A null pickupLine in the answer fails the Single.
     */
    fun getPickupLine(userId: Int): Single<Pair<Int, String>> =
        api().getPickupLine(userId).subscribeOn(background).successOnly().map { it.pickupLine!!.id to it.pickupLine.text }

    fun sendPickupLine(userId: Int, pickupLineId: Int, localId: String): Single<Message> =
        api().sendPickupLine(userId, pickupLineId, localId).subscribeOn(background).successOnly().map { it.message!!.toMessage() }

    /** Favourites, block, like and photo permission ([task] as the server names it). */
    fun memberAction(task: String, memberId: Int): Single<ChatApiService.MemberActionResponse> =
        api().memberAction(task, memberId).subscribeOn(background).successOnly()

    /**
     * A null settings list gives a block with no settings.
     */
    fun getMessagesFilter(): Single<SettingsBlock> = api().getMessagesFilter().subscribeOn(background).successOnly().map { it.toBlock() }

    fun switchMessagesFilter(settingId: String, value: Boolean): Single<SettingsBlock> =
        api().switchMessagesFilter(settingId, value).subscribeOn(background).successOnly().map { it.toBlock() }

    /**
     * part names the file field ("photo" or "voice"), type is its media type, and extra holds any
     * further text fields.
     */
    private fun sendFile(task: String, userId: Int, localId: String, part: String, file: File, type: String, extra: Map<String, String>): Single<Message> {
        // The body is built once, when sendFile is called, and OkHttp reads the file only when the
        // request is written.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("service", "Messages")
            .addFormDataPart("task", task)
            .addFormDataPart("interlocutorId", "$userId")
            .addFormDataPart("localId", localId)
            .apply { extra.forEach { (k, v) -> addFormDataPart(k, v) } }
            .addFormDataPart(part, file.name, file.asRequestBody(type.toMediaType()))
            .build()
        // defer puts off calling the service until subscription, so this request, like the others,
        // starts on the background scheduler.
        return Single.defer { api().sendFileMessage(body) }.subscribeOn(background).successOnly().map { it.message!!.toMessage() }
    }

    private fun ChatApiService.MessagesFilterResponse.toBlock() = SettingsBlock(
        title,
        settings.orEmpty().map { SettingsBlock.Setting(it.id, it.name, it.description, SettingsBlock.Setting.Type.Switch(it.value)) }
    )

    /**
     * The avatar is the first photo's url, or null when there are no photos, and photos keeps
     * every url in order.
     */
    private fun MemberNetwork.toUserInfo() = State.UserInfo(
        gender = if (isMale) Gender.Male else Gender.Female,
        name = name,
        age = age,
        city = city,
        role = if (role == "support") Profile.Role.Support else Profile.Role.User,
        onlineStatus = OnlineStatus(onlineText, if (isOnline) OnlineStatus.Status.Online else OnlineStatus.Status.Offline),
        isVerified = isVerified,
        avatar = photos?.firstOrNull()?.url,
        photos = photos.orEmpty().map { it.url }
    )

    /**
     * "like" maps to Like and "match" to MatchLike; any other value, including the default "none",
     * gives None.
     */
    private fun String.toLikeStatus() = when (this) {
        "like" -> LikeStatus.Like
        "match" -> LikeStatus.MatchLike
        else -> LikeStatus.None
    }

    /**
     * Each known type picks its Restriction with the server's text, and "coins" also carries the
     * coins count. An unknown type falls back to Other with its text.
     */
    private fun ChatApiService.RestrictionNetwork.toRestriction(): State.Restriction = when (type) {
        "none" -> State.Restriction.WithNoRestriction
        "without_voice" -> State.Restriction.WithoutRecordVoice
        "read_only" -> State.Restriction.ReadOnly(text)
        "read_only_subscription" -> State.Restriction.ReadOnlyRequiredSubscription(text)
        "coins" -> State.Restriction.ChatForCoins(text, coins)
        "only_pickup_lines" -> State.Restriction.ClosedAvailalbeOnlySuggestSend(text)
        "blocked" -> State.Restriction.ClosedBlocked(text)
        "filter" -> State.Restriction.ClosedFilter(text)
        "filter_photo" -> State.Restriction.ClosedFilterWithAddPhoto(text)
        "ignoring" -> State.Restriction.ClosedIgnoring(text)
        "limit" -> State.Restriction.ClosedLimitReached(text)
        "email" -> State.Restriction.ClosedRequiredEmailVerification(text)
        "subscription" -> State.Restriction.ClosedRequiredSubscription(text)
        "gift" -> State.Restriction.ClosedWithAbilitySendGift(text)
        else -> State.Restriction.Other(text)
    }

    fun MessageNetwork.toMessage(): Message {
        // A message is Outbox when its sender equals the current myId(), and Inbox otherwise.
        val mine = senderId == myId()
        // A message without a localId gets "m" plus its server id, so 42 gives "m42".
        return Message(
            id = messageId,
            localId = localId ?: "m$messageId",
            date = date,
            direction = if (mine) {
                // Only "read" and "sending" are kept as they are; any other outbox value,
                // including null, counts as Sent.
                Message.Direction.Outbox(
                    when (outbox) {
                        "read" -> Message.Direction.Outbox.Status.Read
                        "sending" -> Message.Direction.Outbox.Status.Sending
                        else -> Message.Direction.Outbox.Status.Sent
                    }
                )
            } else Message.Direction.Inbox,
            type = when {
                // Deleted is checked first, so a deleted photo shows as deleted and not as a
                // photo.
                status == "deleted" || type == "delete" -> Message.Type.Deleted
                // An image without photo data falls through to the text branch.
                type == "image" && photo != null -> Message.Type.Photo(
                    Message.PhotoData(photo.url, photo.blurredUrl, photo.isBlurred, photo.width, photo.height)
                )
                // A voice without data keeps the Voice type, with an empty url and zero duration.
                type == "voice" -> Message.Type.Voice(voice?.url.orEmpty(), voice?.duration ?: 0)
                else -> Message.Type.Text(text.orEmpty(), status == "edited")
            }
        )
    }

    companion object {
        /**
         * Sent as limit by getMessages.
         */
        const val PAGE_SIZE = 20
    }
}
