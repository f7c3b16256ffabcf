/*
 * Builds the editor for one profile parameter and hands the edited parameter back to
 * PropertyListActivity. setupViews picks a mode from type(): a text field, a multi-choice list
 * saved by the button, or a single-choice list saved on tap. save writes the input into extParam,
 * either the trimmed text or each value's selected flag by row index, and then calls saveProperty.
 * Because of that, the list rows must stay in the order of getPropertyList().
 */
package com.bratevan.net.ui.fragments.extparams;

import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.bratevan.net.ui.activities.PropertyListActivity;

import belrevia.core.utils.domain.models.my_profile.ExtParam;
import belrevia.core.utils.domain.models.my_profile.PropertyList;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;

/**
 * Edits one parameter in PropertyListActivity: a text for the text types, otherwise its list of
 * values (one to pick, or several with "multiple"). The host saves it through its presenter
 * unless it was opened without a save request.
 */
@EFragment
public class PropertyListDefaultFragment extends Fragment {

    String selectType;
    ExtParam extParam;
    boolean withoutSaveRequest;
    boolean saveRequest;
    String editTextHint;
    String editTextValue;

    EditText valueEditText;
    ListView valuesList;
    Button saveButton;

    /**
     * An explicit selectType overrides the parameter's own type; extParam must be set either way.
     */
    private String type() {
        return selectType != null ? selectType : extParam.getType();
    }

    private boolean isTextType() {
        String type = type();
        // A parameter with no value list is edited as text whatever its type; for example,
        // selectType "multiple" with a null list still shows the text field.
        return "multiline_text".equals(type) || "number_text".equals(type) || extParam.getPropertyList() == null;
    }

    void setupViews() {
        if (isTextType()) {
            valuesList.setVisibility(View.GONE);
            valueEditText.setHint(editTextHint);
            // A passed editTextValue wins over the stored value.
            valueEditText.setText(editTextValue != null ? editTextValue : extParam.getValue());
            if ("number_text".equals(type())) valueEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            saveButton.setOnClickListener(v -> save());
            return;
        }
        valueEditText.setVisibility(View.GONE);
        boolean multiple = "multiple".equals(type());
        List<String> titles = new ArrayList<>();
        for (PropertyList value : extParam.getPropertyList()) titles.add(value.getTitle());
        valuesList.setChoiceMode(multiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        valuesList.setAdapter(new ArrayAdapter<>(requireContext(),
                multiple ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_single_choice, titles));
        // Row i is value i, since titles were filled from the same list in order.
        for (int i = 0; i < titles.size(); i++) valuesList.setItemChecked(i, extParam.getPropertyList().get(i).isSelected());
        if (multiple) {
            saveButton.setOnClickListener(v -> save());
        } else {
            // one value: picking it is the answer
            saveButton.setVisibility(View.GONE);
            // The ListView checks the tapped row before calling this listener, so save reads the
            // new choice.
            valuesList.setOnItemClickListener((parent, view, position, id) -> save());
        }
    }

    /**
     * The request flag passed to saveProperty is true unless withoutSaveRequest is set and
     * saveRequest isn't. For example, withoutSaveRequest=true with saveRequest=false gives false,
     * and both true gives true. The host must be a PropertyListActivity or the cast fails.
     */
    void save() {
        if (isTextType()) {
            extParam.setValue(valueEditText.getText().toString().trim());
            extParam.setValueToServer(null);
        } else {
            for (int i = 0; i < extParam.getPropertyList().size(); i++) {
                extParam.getPropertyList().get(i).setSelect(valuesList.isItemChecked(i));
            }
        }
        ((PropertyListActivity) requireActivity()).saveProperty(extParam, saveRequest || !withoutSaveRequest);
    }
}
