/*
 * Groups BlockSetting rows under one block id and title. Parceler rebuilds it through the no-arg
 * constructor and the package-visible fields, while the second constructor lets code build a block
 * directly.
 */
package belrevia.core.utils.rest.models.setting;

import org.parceler.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * A block of settings: its id (see ConstantManager.SETTING_BLOCK_IDS), title and rows.
 */
@Parcel
public class Setting {
    String blockId;
    String blockTitle;
    List<BlockSetting> blockSettings = new ArrayList<>();

    public Setting() {
    }

    public Setting(String blockId, String blockTitle, List<BlockSetting> blockSettings) {
        this.blockId = blockId;
        this.blockTitle = blockTitle;
        // Keeps the caller's list rather than a copy, and a null argument replaces the empty
        // default.
        this.blockSettings = blockSettings;
    }

    public String getBlockId() {
        return blockId;
    }

    public String getBlockTitle() {
        return blockTitle;
    }

    public List<BlockSetting> getBlockSettings() {
        return blockSettings;
    }
}
