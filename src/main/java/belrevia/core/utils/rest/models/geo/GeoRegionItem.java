package belrevia.core.utils.rest.models.geo;

/**
 * One entry of the location picker: a country, region or city. lastLevel 1 marks an entry with no
 * level below it.
 */
public class GeoRegionItem {
    private int id;
    private String name;
    private String nameTag;
    private String type;
    private int lastLevel;

    public GeoRegionItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameTag() {
        return nameTag;
    }

    public String getType() {
        return type;
    }

    public int getLastLevel() {
        return lastLevel;
    }
}
