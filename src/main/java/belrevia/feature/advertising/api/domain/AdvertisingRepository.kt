package belrevia.feature.advertising.api.domain

import belrevia.core.utils.domain.models.promo.PromoTarget
import belrevia.feature.advertising.api.domain.models.AdConfigEntity
import belrevia.feature.advertising.api.domain.models.AdConfigSpot
import belrevia.feature.advertising.api.domain.models.AdGroupEntity
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow

/** The advertising configuration and the items the ad slots show. */
interface AdvertisingRepository {
    /** The slot's next item (each promo target once per configuration), or null. */
    fun getNextAdItem(spot: AdConfigSpot): AdGroupEntity.Item?

    /** As getNextAdItem, but null until the app is ready. */
    fun getAdItemIfReady(spot: AdConfigSpot): AdGroupEntity.Item?

    fun getAdConfigStream(): Flow<AdConfigEntity>

    fun getAdGroupItemFlow(): Flow<AdGroupEntity.Item>

    fun addShownPromoTarget(promoTarget: PromoTarget)

    fun getShownPromoTargets(): Set<PromoTarget>

    fun getShownPromoTargetsFlow(): Flow<Set<PromoTarget>>

    fun getLikeOrNotAdGroup(): Observable<AdGroupEntity>

    fun getLikedMeListAdGroup(): Observable<AdGroupEntity>

    fun getGuestListAdGroup(): Observable<AdGroupEntity>

    fun getSearchListAdGroup(): Observable<AdGroupEntity>

    fun getTransitionFromSearchAdGroup(): Observable<AdGroupEntity>

    fun getContactListAdGroup(): Observable<AdGroupEntity>

    /** Sets the ad network up on the current screen. */
    fun showAdvertisingSetup()
}
