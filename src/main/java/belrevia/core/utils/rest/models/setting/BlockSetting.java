package belrevia.core.utils.rest.models.setting;

import android.content.res.Resources;

import org.parceler.Parcel;
import org.parceler.Transient;

/**
 * One row of a settings block. Rows from the server carry a title text; rows built in the app carry
 * a title string id. The type ("switch", "checkbox", "button", "text") says how the row shows and
 * what a tap does; a switch or checkbox holds "1" or "0" in value.
 */
@Parcel
public class BlockSetting {
    String name;
    String title;
    String type;
    String value;
    int position;
    int titleResId;
    int valueResId;
    @Transient
    transient boolean processing;

    public BlockSetting() {
    }

    public BlockSetting(int titleResId, String name, String type, String value, int position) {
        this.titleResId = titleResId;
        this.name = name;
        this.type = type;
        this.value = value;
        this.position = position;
    }

    public BlockSetting(int titleResId, String name, String type, boolean checked, int position) {
        this(titleResId, name, type, checked ? "1" : "0", position);
    }

    /** valueResId: a string id shown as the value, 0 for none. */
    public BlockSetting(int titleResId, String name, String type, int valueResId, int position) {
        this(titleResId, name, type, (String) null, position);
        this.valueResId = valueResId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public String getTitle(Resources resources) {
        return titleResId != 0 ? resources.getString(titleResId) : title;
    }

    public String getValue() {
        return value;
    }

    /** The value, or the text of its string id when the row was built with one. */
    public String getValue(Resources resources) {
        return valueResId != 0 ? resources.getString(valueResId) : value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isChecked() {
        return "1".equals(value);
    }

    public void setChecked(boolean checked) {
        value = checked ? "1" : "0";
    }

    public boolean isProcessing() {
        return processing;
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }
}
