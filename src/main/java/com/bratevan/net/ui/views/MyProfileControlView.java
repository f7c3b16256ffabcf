/*
 * Shows a profile's account status in five rows (subscription, search position, coin balance, bold
 * status and invisible status), each with a title, a button and a background strip that switches
 * to the active colour when that feature is on. updateStatus pushes all five values through the
 * per-row setters, which can also be called alone. The view fields and userCommand are assigned by
 * MyProfileControlView_, so every setter needs the layout inflated and bound first, or it
 * dereferences null.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.utils.command.UserCommand;

import belrevia.core.utils.helpers.TextHelper;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class MyProfileControlView extends ConstraintLayout {

    UserCommand userCommand;

	View backSubscription;
	
	View backSearchPosition;
	
	View backBalance;
	
	View backMemberBold;
	
	View backMemberInvisible;
	
	TextView abonementTitle;
	
	TextView searchPositionTitle;
	
	TextView balanceTitle;
	
	TextView memberBoldTitle;
	
	TextView memberInvisibleTitle;
	
	AppCompatButton buyAbonementButton;
	
	AppCompatButton searchPositionButton;
	
	AppCompatButton balanceButton;
	
	AppCompatButton memberBoldButton;
	
	AppCompatButton memberInvisibleButton;
	
	public MyProfileControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyLayout();
	}
	
	/**
	 * Styles the container itself with the divider colour as background and view_margin_min as top
	 * and bottom padding, leaving the sides at zero.
	 */
	private void applyLayout(){
		ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
		int padding = getResources().getDimensionPixelSize(R.dimen.view_margin_min);
		setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_divider));
		setPadding(0, padding, 0, padding);
	}

    /**
     * Each setter touches only its own row's views, so the order of these calls does not change
     * the result.
     */
    public void updateStatus(boolean subscription, int coins, int searchPosition, String url, boolean memberBold, boolean memberInvisible) {
    	setAbonement(subscription);
    	setCoins(coins);
    	setSearchPosition(searchPosition, url);
    	setMemberBold(memberBold);
    	setMemberInvisible(memberInvisible);
    }
    
    /**
     * The button is hidden only when searchPosition is 0, while the active background is used only
     * when it is exactly 1; for example 5 shows the button on the plain background. url is
     * formatted into the HTML title before it is parsed.
     */
    public void setSearchPosition(int searchPosition, String url) {
        searchPositionButton.setVisibility(searchPosition == 0 ? View.GONE : View.VISIBLE);

        searchPositionTitle.setText(TextHelper.fromHtml(getResources().getString(R.string.my_profile_search_position, url)));

        backSearchPosition.setBackgroundColor(ContextCompat.getColor(getContext(), searchPosition == 1 ? R.color.my_profile_control_back_color_active  : R.color.my_profile_control_back_color));
    }
    
    public void setAbonement(boolean subscription) {
        buyAbonementButton.setVisibility(subscription ? View.GONE : View.VISIBLE);

        abonementTitle.setText(TextHelper.fromHtml(getResources().getString(subscription ? R.string.my_profile_abonement_is_on : R.string.my_profile_abonement_is_off)));

        backSubscription.setBackgroundColor(ContextCompat.getColor(getContext(), subscription ? R.color.my_profile_control_back_color_active : R.color.my_profile_control_back_color));
    }
    
    /**
     * The count is wrapped twice: first into the bold integer format, then into the plural form
     * that coins itself selects. For example, 3 picks the plural rule for 3, with the bold text as
     * its argument. Any value above zero gets the active background, and zero or negatives get the
     * plain one.
     */
    public void setCoins(int coins) {
        String coinStr = getResources().getString(R.string.bold_html_integer, coins);
        coinStr = getResources().getQuantityString(R.plurals.coins, coins, coinStr);

        balanceTitle.setText(TextHelper.fromHtml(getResources().getString(R.string.my_profile_wallet_status_title, coinStr)));

        backBalance.setBackgroundColor(ContextCompat.getColor(getContext(), coins > 0 ? R.color.my_profile_control_back_color_active : R.color.my_profile_control_back_color));
    }

    /**
     * The remaining bold time is read from userCommand only when isMemberBold is true.
     */
    public void setMemberBold(boolean isMemberBold){
        memberBoldButton.setText(isMemberBold ? R.string.my_profile_control_view_button_extend_bold_member : R.string.my_profile_control_view_button_bold_member);

        String str;

        if (isMemberBold) {
            final int tillHours = userCommand.getBoldForHours();

            // Over a day left: show the end date, otherwise the remaining hours
            if (tillHours > 24) {
                str = getResources().getString(R.string.my_profile_member_is_bold_until, userCommand.getBoldTillDate());
            } else {
                // Uses the same bold-then-plural wrapping as the coin balance. tillHours of
                // exactly 24 still lands here, since only values above 24 switch to the date.
                str = getResources().getString(R.string.bold_html_integer, tillHours);
                str = getResources().getQuantityString(R.plurals.hours, tillHours, str);
                str = getResources().getString(R.string.my_profile_member_is_bold_hours_status_title, str);
            }
        } else {
            str = getResources().getString(R.string.my_profile_member_is_bold_off);
        }

        memberBoldTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(isMemberBold ? R.dimen.text_size_middle : R.dimen.text_size_middle_alt));
        memberBoldTitle.setText(TextHelper.fromHtml(str));
        
        backMemberBold.setBackgroundColor(ContextCompat.getColor(getContext(), isMemberBold ? R.color.my_profile_control_back_color_active : R.color.my_profile_control_back_color));
    }

    /**
     * Mirrors setMemberBold, taking hours from getInvisibleForHours2 and the end date from
     * getInvisibleTillDate, with the same cut-off above 24 hours.
     */
    public void setMemberInvisible(boolean isMemberInvisible){
        memberInvisibleButton.setText(isMemberInvisible ? R.string.my_profile_control_view_button_extend_bold_member : R.string.my_profile_control_view_button_invisible_member);

        String str;

        if (isMemberInvisible) {
            int tillHours = userCommand.getInvisibleForHours2();
            
            if (tillHours > 24) {
                str = getResources().getString(R.string.my_profile_member_is_invisible_until, userCommand.getInvisibleTillDate());
            } else {
                str = getResources().getString(R.string.bold_html_integer, tillHours);
                str = getResources().getQuantityString(R.plurals.hours, tillHours, str);
                str = getResources().getString(R.string.my_profile_member_is_invisible_hours_status_title, str);
            }
        } else {
            str = getResources().getString(R.string.my_profile_member_is_invisible_off);
        }

        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // a second time.
        memberInvisibleTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(isMemberInvisible
                        ? R.dimen.text_size_middle
                        : R.dimen.text_size_middle_alt));
        memberInvisibleTitle.setText(TextHelper.fromHtml(str));

        backMemberInvisible.setBackgroundColor(ContextCompat.getColor(getContext(), isMemberInvisible ? R.color.my_profile_control_back_color_active : R.color.my_profile_control_back_color));
    }
    
}
