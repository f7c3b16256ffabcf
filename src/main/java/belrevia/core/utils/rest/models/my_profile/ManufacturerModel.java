/*
 * Carries the manufacturers list of the GetManufacturers answer, with the alert fields inherited
 * from MessageServerModel.
 */
package belrevia.core.utils.rest.models.my_profile;

import belrevia.core.utils.domain.models.my_profile.automobile.Manufacturer;
import belrevia.core.utils.rest.MessageServerModel;

import java.util.ArrayList;

/**
 * The car manufacturers with their models.
 */
public class ManufacturerModel extends MessageServerModel {
    /**
     * Set to an empty list, so an answer without this field yields no manufacturers.
     */
    private ArrayList<Manufacturer> manufacturers = new ArrayList<>();

    public ArrayList<Manufacturer> getManufacturers() {
        return manufacturers;
    }
}
