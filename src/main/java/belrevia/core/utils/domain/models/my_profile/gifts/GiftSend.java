package belrevia.core.utils.domain.models.my_profile.gifts;

/**
 * A gift the member can send: its picture and price in coins.
 */
public class GiftSend {
    private Integer id;
    private String title;
    private int coins;
    private String icon;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getCoins() {
        return coins;
    }

    public String getIcon() {
        return icon;
    }
}
