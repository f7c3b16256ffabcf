/*
 * Declares the chat's Retrofit calls and the response shapes their JSON is read into. Each call is
 * a POST to the root path, and its service and task fields, defaulted per method, pick the server
 * operation. All calls except sendFileMessage are form-encoded; sendFileMessage takes a prebuilt
 * multipart body, so its service and task travel inside that body. The top-level responses extend
 * MessageServerModel, so they also carry the server's alert code and message, and every field
 * declared here has a Kotlin default.
 */
package com.bratevan.net.data.main.chat

import belrevia.core.network.api.domain.models.chat.MemberNetwork
import belrevia.core.network.api.domain.models.chat.MessageNetwork
import belrevia.core.network.api.domain.models.chat.MessageVoiceNetwork
import belrevia.core.utils.rest.MessageServerModel
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The chat's requests ("Messages", "PickupLines", "Members", "MessagesFilter" services). */
interface ChatApiService {
    /**
     * Returns the member, the restriction and the chat settings that ChatRepository.getChatInfo
     * turns into ChatInfo.
     */
    @FormUrlEncoded
    @POST("/")
    fun getChatInfo(
        @Field("interlocutorId") interlocutorId: Int,
        @Field("service") service: String = "Messages",
        @Field("task") task: String = "GetChatInfo"
    ): Single<ChatInfoResponse>

    /** Messages older than [beforeMessageId] (0: the newest), newest first. */
    @FormUrlEncoded
    @POST("/")
    fun getMessages(
        @Field("interlocutorId") interlocutorId: Int,
        @Field("beforeMessageId") beforeMessageId: Int,
        @Field("limit") limit: Int,
        @Field("service") service: String = "Messages",
        @Field("task") task: String = "GetMessages"
    ): Single<MessagesResponse>

    /**
     * localId is sent with the text and read back from the answer's message by
     * ChatRepository.toMessage.
     */
    @FormUrlEncoded
    @POST("/")
    fun sendMessage(
        @Field("interlocutorId") interlocutorId: Int,
        @Field("text") text: String,
        @Field("localId") localId: String,
        @Field("service") service: String = "Messages",
        @Field("task") task: String = "SendMessage"
    ): Single<MessageResponse>

    @FormUrlEncoded
    @POST("/")
    fun editMessage(
        @Field("messageId") messageId: Int,
        @Field("text") text: String,
        @Field("service") service: String = "Messages",
        @Field("task") task: String = "EditMessage"
    ): Single<MessageResponse>

    /**
     * The answer's message is converted like any other; a status of "deleted" or a type of
     * "delete" makes it a Deleted message in ChatRepository.
     */
    @FormUrlEncoded
    @POST("/")
    fun deleteMessage(
        @Field("messageId") messageId: Int,
        @Field("service") service: String = "Messages",
        @Field("task") task: String = "DeleteMessage"
    ): Single<MessageResponse>

    /**
     * The answer holds only the alert code and message, and ChatRepository keeps just success or
     * failure.
     */
    @FormUrlEncoded
    @POST("/")
    fun markMessagesViewed(
        @Field("interlocutorId") interlocutorId: Int,
        @Field("service") service: String = "Messages",
        @Field("task") task: String = "MarkMessagesViewed"
    ): Single<MessageServerModel>

    /** A photo or voice message: service, task, interlocutorId, localId and the file part. */
    @POST("/")
    fun sendFileMessage(@Body body: MultipartBody): Single<MessageResponse>

    /**
     * Read by ChatRepository.getVoice, which keeps only the voice's url and duration.
     */
    @FormUrlEncoded
    @POST("/")
    fun getVoiceMessage(
        @Field("messageId") messageId: Int,
        @Field("service") service: String = "Messages",
        @Field("task") task: String = "GetVoiceMessage"
    ): Single<VoiceResponse>

    /**
     * The returned line's id is the pickupLineId that sendPickupLine posts.
     */
    @FormUrlEncoded
    @POST("/")
    fun getPickupLine(
        @Field("interlocutorId") interlocutorId: Int,
        @Field("service") service: String = "PickupLines",
        @Field("task") task: String = "GetPickupLine"
    ): Single<PickupLineResponse>

    @FormUrlEncoded
    @POST("/")
    fun sendPickupLine(
        @Field("interlocutorId") interlocutorId: Int,
        @Field("pickupLineId") pickupLineId: Int,
        @Field("localId") localId: String,
        @Field("service") service: String = "PickupLines",
        @Field("task") task: String = "SendPickupLine"
    ): Single<MessageResponse>

    /** task: AddToFavorites, RemoveFromFavorites, BlockMember, SetLike, RemoveLike, AllowPhotos, DisallowPhotos. */
    @FormUrlEncoded
    @POST("/")
    fun memberAction(
        @Field("task") task: String,
        @Field("memberId") memberId: Int,
        @Field("service") service: String = "Members"
    ): Single<MemberActionResponse>

    /**
     * Both filter calls answer with a MessagesFilterResponse, which ChatRepository turns into a
     * SettingsBlock.
     */
    @FormUrlEncoded
    @POST("/")
    fun getMessagesFilter(
        @Field("service") service: String = "MessagesFilter",
        @Field("task") task: String = "GetMessagesFilter"
    ): Single<MessagesFilterResponse>

    /**
     * settingId matches a FilterSettingNetwork.id from the filter block.
     */
    @FormUrlEncoded
    @POST("/")
    fun switchMessagesFilter(
        @Field("settingId") settingId: String,
        @Field("value") value: Boolean,
        @Field("service") service: String = "MessagesFilter",
        @Field("task") task: String = "SwitchMessagesFilter"
    ): Single<MessagesFilterResponse>

    /**
     * [restriction]: type (none, without_voice, read_only, read_only_subscription, coins,
     * only_pickup_lines, blocked, filter, filter_photo, ignoring, limit, email, subscription,
     * gift), its text and coins.
     */
    class ChatInfoResponse(
        val member: MemberNetwork? = null,
        val restriction: RestrictionNetwork? = null,
        val commonInterests: CommonInterestsNetwork? = null,
        val unreadCount: Int = 0,
        val maxVoiceLength: Int = 60,
        val photosAllowed: Boolean = true,
        val coins: Int = 0,
        val isEmailVerified: Boolean = true,
        val pickupLine: PickupLineNetwork? = null
    ) : MessageServerModel()

    /**
     * type defaults to "none", which ChatRepository maps to no restriction; any type it does not
     * know becomes Restriction.Other.
     */
    class RestrictionNetwork(val type: String = "none", val text: String = "", val coins: Int = 0)

    class CommonInterestsNetwork(val title: String = "", val text: String = "")

    /**
     * hasMore is passed unchanged into ChatRepository.Page.
     */
    class MessagesResponse(val messages: List<MessageNetwork>? = null, val hasMore: Boolean = false) : MessageServerModel()

    class MessageResponse(val message: MessageNetwork? = null) : MessageServerModel()

    /**
     * voice is dereferenced with !! in ChatRepository.getVoice, so a null voice fails that Single.
     */
    class VoiceResponse(val voice: MessageVoiceNetwork? = null) : MessageServerModel()

    class PickupLineNetwork(val id: Int = 0, val text: String = "")

    class PickupLineResponse(val pickupLine: PickupLineNetwork? = null) : MessageServerModel()

    /**
     * ChatRepository.memberAction returns likeStatus and isMatch to its callers as they arrive.
     */
    class MemberActionResponse(val likeStatus: String = "none", val isMatch: Boolean = false) : MessageServerModel()

    class MessagesFilterResponse(val title: String = "", val settings: List<FilterSettingNetwork>? = null) : MessageServerModel()

    /**
     * value is wrapped by ChatRepository in SettingsBlock.Setting.Type.Switch.
     */
    class FilterSettingNetwork(val id: String = "", val name: String = "", val description: String = "", val value: Boolean = false)
}
