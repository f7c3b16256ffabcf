/*
 * Inflates one view_poll_answer_item row for each Answer, and on every bind finds the title, votes
 * and selected-mark views by id and fills them from the Answer at that position.
 */
package com.bratevan.net.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import arab.dating.app.ahlam.net.R;

import belrevia.core.utils.presentation.adapters.RecyclerViewAdapterBase;
import belrevia.core.utils.presentation.adapters.ViewHolderWrapperBase;
import belrevia.core.utils.rest.models.memberpolls.Answer;

import org.androidannotations.annotations.EBean;

import java.util.List;

/**
 * The answers of a poll: title, share of votes, and a mark on the member's own answer.
 */
@EBean
public class PollAnswersAdapter extends RecyclerViewAdapterBase<Answer, View> {

    Context context;

    public void setAnswers(List<Answer> answers) {
        setItems(answers);
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // still applies the layout's params.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.view_poll_answer_item, parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderWrapperBase<View> holder, int position) {
        Answer answer = getItem(position);
        // The holder keeps only the row's root, so each child is looked up again on every bind.
        // The votes text is getVotes formatted into polls_details_answer_votes.
        View view = holder.getView();
        ((TextView) view.findViewById(R.id.answer_title_text)).setText(answer.getAnswerTitle());
        ((TextView) view.findViewById(R.id.answer_votes_text)).setText(
            view.getContext().getString(R.string.polls_details_answer_votes, answer.getVotes()));
        // INVISIBLE keeps the image's space, so marked and unmarked rows line up.
        view.findViewById(R.id.answer_selected_image).setVisibility(answer.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }
}
