package belrevia.core.utils.domain.models.my_profile.payments;

import org.parceler.Parcel;

/**
 * One offer of invisible mode: how many days it lasts and what it costs in coins.
 */
@Parcel(Parcel.Serialization.BEAN)
public class InvisibleCost {
    private int serviceId;
    private Integer durationDays;
    private int coins;

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public Integer getDurationDays() {
        return durationDays;
    }

    public void setDurationDays(Integer durationDays) {
        this.durationDays = durationDays;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }
}
