package com.bratevan.net.presentation.innernotifications;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;

/** The in-app notification popup: the other member's avatar with the event's badge, and its text. */
@EViewGroup
public class InnerNotificationItemView extends RelativeLayout {

    InnerNotificationAvatarImageView avatarView;

    TextView nameText;

    public InnerNotificationItemView(Context context) {
        super(context);
    }

    void initViews() {
        nameText.setMaxLines(2);
        nameText.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setNotificationText(String text) {
        nameText.setText(text);
    }

    /** genderType 1 is a man: his placeholder shows until the photo loads. */
    public void setAvatarData(String url, InnerNotificationAvatarImageView.Type type, int genderType) {
        avatarView.setAvatar(url, type, genderType == 1);
    }
}
