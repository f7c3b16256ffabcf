package belrevia.core.utils.domain.models

import org.parceler.Parcel

/**
 * A member's photo as the server describes it.
 */
@Parcel(Parcel.Serialization.BEAN)
class Photo {
    var photoId: Int = 0
    /** URL of the full-size image */
    var photo: String? = null
    var thumbUrl: String? = null
    /** 1 for the photo that is the avatar */
    var selected: Int? = null
    /** "approved", or "wait" while it awaits moderation */
    var status: String? = null

    /** How the My photos grid shows the photo (uploading, waiting, failed); not sent by the server. */
    @Transient
    @JvmField
    var viewType: MyPhotoItemModel.MyPhotoItemType? = null

    val isSelectedAvatar: Boolean
        get() = selected == 1

    fun getViewType(): MyPhotoItemModel.MyPhotoItemType =
        viewType ?: if (status == "wait") MyPhotoItemModel.MyPhotoItemType.VIEW_TYPE_PHOTO_WAIT else MyPhotoItemModel.MyPhotoItemType.VIEW_TYPE_PHOTO

    fun setViewType(type: MyPhotoItemModel.MyPhotoItemType?) {
        viewType = type
    }
}
