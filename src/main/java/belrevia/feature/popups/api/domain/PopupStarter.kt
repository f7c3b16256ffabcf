package belrevia.feature.popups.api.domain

/** Shows a popup or offer screen in turn with the others ([PopupDataStore] queue). */
class PopupStarter(private val popupDataStore: PopupDataStore) {
    fun startPopup(popup: () -> Unit) = popupDataStore.push(popup)
}
