/*
 * Shows a horizontal members carousel for a poll answer, under a quoted poll title and an answer
 * title that ends in an edit icon. Taps on the answer title reach the caller through
 * OnMultiClickListener. setCurrent hides both titles for the current poll and shows them
 * otherwise. PollAnswerMatchesView_ binds the fields before these methods can be used.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.adapters.MembersCarouselAdapter;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class PollAnswerMatchesView extends RelativeLayout
{

    TextView pollTitleText;

    TextView answerTitleText;

    HorizontalMembersCarouselView membersCarousel;

    public interface OnMultiClickListener {
        void onMultiClick();
    }

    private OnMultiClickListener listener;


    public PollAnswerMatchesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing when no listener has been set.
     */
    void notifyClick() {
        if (listener != null) {
            listener.onMultiClick();
        }
    }

    public void setOnMultiClickListener(OnMultiClickListener listener) {
        this.listener = listener;
    }

    public void setAdapter(MembersCarouselAdapter adapter){

        membersCarousel.setMembersCarouselAdapter(adapter);

    }

    public void reloadMembers() {

        membersCarousel.scrollToStart();
    }

    /**
     * Reports twice the carousel's own count, so 3 visible children give 6.
     */
    public int getCountChildVisible() {

        return membersCarousel.getCountChildVisible() * 2;
    }

    public void setCurrent(boolean isCurrentPoll){

        if(isCurrentPoll) {
            pollTitleText.setVisibility(GONE);
            answerTitleText.setVisibility(GONE);
        } else {
            pollTitleText.setVisibility(VISIBLE);
            answerTitleText.setVisibility(VISIBLE);
        }
    }

    public void setPollTitle(String pollTitle){
        // The title goes through the wrap_quote format string instead of being concatenated with
        // quote marks.
        String pollTitleWrapped = getContext().getString(R.string.wrap_quote, pollTitle);
        pollTitleText.setText(pollTitleWrapped);
    }


    public void setAnswerTitle(String answerTitle){

        // The trailing character is replaced by the edit icon
        Spannable sb = new SpannableString(getContext().getString(R.string.polls_details_matches_your_answer, answerTitle).concat("  "));
        Drawable d = ContextCompat.getDrawable(getContext(), R.mipmap.ic_poll_edit_answer_icon_16dp);
        // An ImageSpan sizes the icon from its bounds, so the bounds are set to the drawable's
        // intrinsic size.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan image = new ImageSpan(d ,DynamicDrawableSpan.ALIGN_BASELINE);
        // Two spaces were appended and only the last is spanned, so the first stays as a gap
        // before the icon.
        sb.setSpan(image, sb.length() - 1, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        answerTitleText.setText(sb);
    }
}
