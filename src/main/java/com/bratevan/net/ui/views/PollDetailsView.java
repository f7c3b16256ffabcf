/*
 * Shows a poll's details: a RecyclerView list, an additional-info text worded by gender, and a
 * remove-answer button whose visibility the caller controls. Clicks are reported through the three
 * ClickListener callbacks via the notify methods. Each notify method does nothing while no
 * listener is set. The view fields and userCommand must be assigned before setupList or the
 * setters run.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.utils.command.UserCommand;

import belrevia.core.utils.presentation.adapters.RecyclerViewAdapterBase;
import com.bratevan.net.presentation.common.views.IconButton;
import belrevia.core.utils.presentation.common.recyclerview.EasyLineItemDecoration;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class PollDetailsView extends RelativeLayout
{

    UserCommand userCommand;

    IconButton removeAnswerButton;

    TextView additionalInfoText;

    RecyclerView recyclerView;

    public interface ClickListener {
        void onRemoveAnswerClick();
        void onAddAnswerClick();
        void onAdditionalInfoClick();
    }

    private ClickListener clickListener;

    public PollDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Picks the male or female wording from userCommand.isMale(), then gives the list a vertical
     * linear layout and a divider sized by view_height_divider_fix_1px in color_divider_dark.
     */
    void setupList() {
        additionalInfoText.setText(userCommand.isMale() ?
                R.string.polls_details_additional_info_text_m : R.string.polls_details_additional_info_text_f);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new EasyLineItemDecoration(getContext(), R.dimen.view_height_divider_fix_1px, R.color.color_divider_dark));
    }

    public void setAdapter(RecyclerViewAdapterBase adapter)
    {
        recyclerView.setAdapter(adapter);

    }

    /**
     * false uses GONE, so the button is removed from the layout rather than just hidden.
     */
    public void setVisibilityRemoveAnswerButton(boolean visibilityRemoveAnswerButton)
    {
        removeAnswerButton.setVisibility(visibilityRemoveAnswerButton ? VISIBLE : GONE);

    }

    void notifyRemoveAnswer() {
        if (clickListener != null) {
            clickListener.onRemoveAnswerClick();
        }

    }

    void notifyAdditionalInfo() {
        if (clickListener != null) {
            clickListener.onAdditionalInfoClick();
        }
    }

    void notifyAddAnswer() {
        if (clickListener != null) {
            clickListener.onAddAnswerClick();
        }
    }

    public void setClickListener(ClickListener clickListener)
    {
    	this.clickListener = clickListener;
    }
}
