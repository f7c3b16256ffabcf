package com.bratevan.net.presentation.invitefriends;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import arab.dating.app.ahlam.net.R;

import belrevia.core.utils.presentation.common.HeaderDialogView;

import org.androidannotations.annotations.EFragment;

/**
 * Asks the member to invite friends; the share button hands an invitation with the app's store
 * link to any app that sends text. The view fields are bound by the subclass.
 */
@EFragment
public class InviteFriendsDialogFragment extends AppCompatDialogFragment {
    HeaderDialogView headerLayout;
    TextView mainText;

    void setupViews() {
        headerLayout.setVisibleBackButton(false);
        headerLayout.setTitle(R.string.invite_friends_title);
        headerLayout.setOnClickButtons(new HeaderDialogView.OnClickButtons() {
            @Override
            public void onBackClick() {
            }

            @Override
            public void onCloseClick() {
                dismiss();
            }
        });
        mainText.setText(R.string.invite_friends_text);
    }

    void onShareClicked() {
        String link = "https://play.google.com/store/apps/details?id=" + requireContext().getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_friends_share_text, link));
        startActivity(Intent.createChooser(intent, getString(R.string.invite_friends_title)));
        dismiss();
    }
}
