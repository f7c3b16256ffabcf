package belrevia.core.utils.domain.models

/**
 * Kinds of tiles in the My photos grid.
 */
class MyPhotoItemModel {
    enum class MyPhotoItemType {
        VIEW_TYPE_PHOTO,
        VIEW_TYPE_PHOTO_WAIT,
        VIEW_TYPE_PHOTO_PROGRESS,
        VIEW_TYPE_DOT,
        VIEW_TYPE_ERROR
    }
}
