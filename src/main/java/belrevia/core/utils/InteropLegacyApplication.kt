/*
 * Declares the bridge that feature modules call for shared app state: the Retrofit instance, the
 * current activity, language, member id and tokens, notification and deep-link data stored on the
 * application, injection of the bold-member fragments, and logout.
 */
package belrevia.core.utils

import android.app.Activity
import androidx.fragment.app.Fragment
import belrevia.core.utils.database.restlogging.JustRestRequestsDao
import belrevia.core.utils.domain.models.DeepLinkingDataModel
import belrevia.core.utils.domain.models.NotificationDataModel
import retrofit2.Retrofit

/**
 * What the feature modules need from the application (implemented by BrateVanApplication).
 */
interface InteropLegacyApplication {
    fun getRetrofit(): Retrofit
    fun getCurrentActivity(): Activity?
    fun getLanguageCode(): String
    fun getCurrentMemberId(): Int
    fun getPushToken(): String?
    fun getJustRestRequestsDao(): JustRestRequestsDao
    fun updateLastSyncTime(serverTimesDifference: Long)
    fun isFeatureFlagEnabled(): Boolean
    fun injectBoldMemberDialogFragment(fragment: Fragment)
    fun injectBoldMemberInfoFragment(fragment: Fragment)
    fun injectBoldMemberConfirmFragment(fragment: Fragment)
    fun setEnabledState(isEnabled: Boolean)
    fun getNotificationData(): NotificationDataModel?
    fun setNotificationData(notificationDataModel: NotificationDataModel?)
    fun isAppInForeground(): Boolean
    fun getDeepLinkingData(): DeepLinkingDataModel?
    fun setDeepLinkingData(deepLinkingDataModel: DeepLinkingDataModel?)
    /**
     * The listener is typed Function1<*, *>, so its argument and result types are not checked at
     * compile time.
     */
    fun addActivityListener(listener: Function1<*, *>)
    fun getDeviceInfo(): String
    fun getUserToken(): String?
    fun getInteropDependency(): Any
    /**
     * Returns Any, so the caller casts the result to the dependency type it expects.
     */
    fun getCoreDependency(): Any
    fun performLogout(logout: Boolean)
}
