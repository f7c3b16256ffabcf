/*
 * Checks the advertising repository that the app's main component builds, against the ad
 * configuration the test server serves: what the contacts ad group holds, which promos
 * getNextAdItem hands out per slot and in what order, the preloading of promo images, and the
 * reset on logout. The configuration is fetched on the first read of a slot's group, which each
 * test blocks on with a 10 second timeout before it asks for items.
 */
package com.bratevan.net.services;

import static com.bratevan.net.services.ServicesTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.SignedInApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import belrevia.core.utils.domain.models.promo.PromoTarget;
import belrevia.feature.advertising.api.domain.AdvertisingRepository;
import belrevia.feature.advertising.api.domain.models.AdConfigSpot;
import belrevia.feature.advertising.api.domain.models.AdGroupEntity;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApplication.class)
public class AdvertisingTest {

    @Test
    public void a8_adConfigServesEachPromoOnce() {
        AdvertisingRepository repository = repository();
        AdGroupEntity contacts = repository.getContactListAdGroup().timeout(10, TimeUnit.SECONDS).blockingFirst();
        assertEquals(AdGroupEntity.Status.Enabled, contacts.getStatus());
        assertEquals(new AdGroupEntity.DisplayType.ByFrequency(2, 6), contacts.getType());

        // the conversation list's slot gets each promo target once per configuration
        List<PromoTarget> served = new ArrayList<>();
        AdGroupEntity.Item item;
        // getNextAdItem returns null once the slot has nothing new, which ends the loop; the cast
        // expects every item to be a promo and throws ClassCastException otherwise.
        while ((item = repository.getNextAdItem(AdConfigSpot.Contacts)) != null) {
            served.add(((AdGroupEntity.Type.Promo) item.getType()).getTarget());
        }
        // List equality also checks the order in which the promos were handed out.
        assertEquals(List.of(PromoTarget.Spinner, PromoTarget.Abonement, PromoTarget.Polls), served);
        // the guests' slot has only promos already shown
        assertNull(repository.getNextAdItem(AdConfigSpot.Guests));

        // the promo images are loaded ahead
        waitFor(() -> SignedInApplication.server().photosServed().containsAll(
                List.of("promo_spinner.png", "promo_abonement.png", "promo_polls.png")));
    }

    @Test
    public void a8_logoutResetsAdConfig() {
        AdvertisingRepository repository = repository();
        repository.getContactListAdGroup().timeout(10, TimeUnit.SECONDS).blockingFirst();
        // Takes one promo so that the set of shown targets is not empty before logout.
        repository.getNextAdItem(AdConfigSpot.Contacts);

        BrateVanApplication.logout(true);
        // Polled because the reset may not be done when logout returns; after it the Contacts slot
        // hands out no item.
        waitFor(() -> repository.getShownPromoTargets().isEmpty());
        assertNull(repository.getNextAdItem(AdConfigSpot.Contacts));
    }

    /** The repository as the app builds it; an ad slot's first read fetches the configuration. */
    private static AdvertisingRepository repository() {
        return BrateVanApplication.getComponentsManager().getMainComponent().advertisingRepository();
    }
}
