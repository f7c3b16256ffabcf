package belrevia.feature.popups.api.domain

import belrevia.feature.app_events.api.news.NeedUpdateMyProfileDataNews
import com.bratevan.net.BrateVanApplication

/** Shows a popup or offer screen in turn with the others ([PopupDataStore] queue). */
class PopupStarter(private val popupDataStore: PopupDataStore) {
    fun startPopup(popup: () -> Unit) = popupDataStore.push(popup)

    /** Lets the popups held back (during the welcome steps) come: the member's offers are asked for again. */
    fun startPopups() = BrateVanApplication.getInstance().globalNewsDataSource.sendNews(NeedUpdateMyProfileDataNews(true))
}
