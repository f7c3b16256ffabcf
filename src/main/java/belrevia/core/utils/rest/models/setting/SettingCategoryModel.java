package belrevia.core.utils.rest.models.setting;

import org.parceler.Parcel;

/**
 * One row of the settings home: its title string id (which also identifies the category) and its
 * icon.
 */
@Parcel
public class SettingCategoryModel {
    int categoryId;
    Integer icon;

    public SettingCategoryModel() {
    }

    public SettingCategoryModel(int categoryId, Integer icon) {
        this.categoryId = categoryId;
        this.icon = icon;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public Integer getIcon() {
        return icon;
    }
}
