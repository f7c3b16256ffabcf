package belrevia.core.utils.rest.models.geo;

import belrevia.core.utils.rest.MessageServerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer with one level of the location tree, or the search hits.
 */
public class GeoRegionsModel extends MessageServerModel {
    private List<GeoRegionItem> items = new ArrayList<>();

    public List<GeoRegionItem> getItems() {
        return items;
    }
}
