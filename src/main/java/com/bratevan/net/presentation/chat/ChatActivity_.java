/*
 * Extends ChatActivity with the wiring it relies on: intent extras, saved state, view binding,
 * click and text listeners, menu and result routing. onCreate injects the contact user and member
 * id and restores fillMessage before ChatActivity's own onCreate runs. It then sets the messages
 * layout, which fires onViewChanged to fill the view fields, attach listeners and finally call
 * ready(). The nested IntentBuilder_ writes the same extra keys that injectExtras_ reads, so
 * callers launch the chat through intent(...).
 */
package com.bratevan.net.presentation.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.bratevan.net.R;
import com.bratevan.net.mvp.models.user.User;
import com.bratevan.net.ui.views.AvatarSwitcherView;
import com.bratevan.net.ui.views.EditMessageBlockView;
import com.bratevan.net.ui.views.LoadingRecyclerView;
import com.bratevan.net.ui.views.WarningChatView;
import com.vanniktech.emoji.EmojiEditText;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.parceler.Parcels;

public final class ChatActivity_ extends ChatActivity
    implements HasViews, OnViewChangedListener {
  /**
   * Extra keys shared by IntentBuilder_ when writing and by injectExtras_ when reading; changing
   * one side alone breaks the hand-off.
   */
  public final static String CONTACT_USER_EXTRA = "user";

  public final static String MEMBER_ID_EXTRA = "memberId";
  /**
   * Per-activity notifier; init_ registers this activity with it, and every setContentView
   * overload fires it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static current notifier is swapped so that registerOnViewChangedListener in init_ lands
    // on this activity's notifier. The previous one is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate so contactUser, memberId and fillMessage are already set when
    // ChatActivity's onCreate reads them.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout last triggers onViewChanged, so view fields stay null and ready() has not
    // run until this line completes.
    setContentView(R.layout.activity_messages);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast to whatever type the caller assigns; a mismatched view type fails with
    // ClassCastException at the caller.
    return (T) findViewById(id);
  }

  /**
   * Order matters: the listener must be registered before any layout is set, and extras come
   * before saved state, though the two touch different fields.
   */
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    restoreSavedInstanceState_(savedInstanceState);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each overload notifies after the content is replaced, so the view fields and listeners are
    // rebound to the new hierarchy every time.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * Entry points for building a launch intent, from any Context or from a support Fragment so
   * results can return to that fragment.
   */
  public static ChatActivity_.IntentBuilder_ intent(Context context) {
    return new ChatActivity_.IntentBuilder_(context);
  }

  public static ChatActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new ChatActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    rootLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.root_layout);
    toolbar = (Toolbar) hasViews.internalFindViewById(arab.dating.app.ahlam.net.R.id.toolbar);
    titleToolbarText = (TextView) hasViews.internalFindViewById(R.id.title_toolbar);
    subtitleToolbarText = (TextView) hasViews.internalFindViewById(R.id.subtitle_toolbar);
    avatarView = (AvatarSwitcherView) hasViews.internalFindViewById(R.id.avatar_view);
    messagesRecyclerView = (LoadingRecyclerView) hasViews.internalFindViewById(R.id.messages_recycler_view);
    progressBar = (ProgressBar) hasViews.internalFindViewById(R.id.progress_bar);
    enterMessageLayout = (ConstraintLayout) hasViews.internalFindViewById(R.id.enter_message_layout);
    warningChatView = (WarningChatView) hasViews.internalFindViewById(R.id.warning_chat_view);
    attachImageButton = (AppCompatImageView) hasViews.internalFindViewById(R.id.attach_image_button);
    emotionImage = (AppCompatImageView) hasViews.internalFindViewById(R.id.insert_emotion_button);
    emojiEditText = (EmojiEditText) hasViews.internalFindViewById(R.id.emoji_edit_text);
    sendButton = (AppCompatButton) hasViews.internalFindViewById(R.id.send_button);
    readyPhrasesButton = (AppCompatImageView) hasViews.internalFindViewById(R.id.insert_ready_phrase_button);
    chatStatusFrame = (FrameLayout) hasViews.internalFindViewById(R.id.chat_status_frame);
    editMessageBlockView = (EditMessageBlockView) hasViews.internalFindViewById(R.id.edit_message_block_view);
    overlayView = hasViews.internalFindViewById(R.id.overlay_view);
    // Each lookup is null-checked, so a layout missing one of these ids just skips that listener
    // instead of crashing.
    View view_avatar_view = hasViews.internalFindViewById(R.id.avatar_view);
    if (view_avatar_view != null) {
      view_avatar_view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ChatActivity_.this.clickAvatarView();
        }
      });
    }
    View view_insert_emotion_button = hasViews.internalFindViewById(R.id.insert_emotion_button);
    if (view_insert_emotion_button != null) {
      view_insert_emotion_button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ChatActivity_.this.insertEmotionButtonClick();
        }
      });
    }
    View view_insert_ready_phrase_button = hasViews.internalFindViewById(R.id.insert_ready_phrase_button);
    if (view_insert_ready_phrase_button != null) {
      view_insert_ready_phrase_button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ChatActivity_.this.insertReadyPhraseButtonClick();
        }
      });
    }
    View view_send_button = hasViews.internalFindViewById(R.id.send_button);
    if (view_send_button != null) {
      view_send_button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ChatActivity_.this.sendButtonClick();
        }
      });
    }
    View view_attach_image_button = hasViews.internalFindViewById(R.id.attach_image_button);
    if (view_attach_image_button != null) {
      view_attach_image_button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ChatActivity_.this.attachImageButtonClick();
        }
      });
    }
    // Only afterTextChanged is forwarded, and it passes the edit view itself rather than the
    // Editable, so the handler reads the current text from the view.
    final TextView messageEditText = (TextView) hasViews.internalFindViewById(R.id.emoji_edit_text);
    if (messageEditText != null) {
      messageEditText.addTextChangedListener(new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int count, int i) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
          ChatActivity_.this.messageEditTextAfterChanged(messageEditText);
        }
      });
    }
    // Called only after every field and listener above is assigned, so ready() can use all of
    // them.
    ready();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The toolbar home/up item is consumed here; any other item falls through to the superclass.
      case android.R.id.home: {
        homeButtonClick();
        return true;
      }
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Only keys that are present are applied; an absent key leaves the field unchanged. The User
   * travels wrapped by Parceler and is unwrapped back to the model here.
   */
  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(CONTACT_USER_EXTRA)) {
        contactUser = ((User) Parcels.unwrap(extras_.getParcelable(CONTACT_USER_EXTRA)));
      }
      if (extras_.containsKey(MEMBER_ID_EXTRA)) {
        memberId = extras_.getInt(MEMBER_ID_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Re-injects extras so a replacement intent updates contactUser and memberId, not just the
    // stored intent.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    // Saved under a fixed key that restoreSavedInstanceState_ reads back.
    savedInstanceState.putBoolean("fillMessage", fillMessage);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    // Null on a first launch, when there is no state to restore.
    if (savedInstanceState == null) {
      return;
    }
    // getBoolean yields false when the key is missing, so a bundle saved without it resets
    // fillMessage to false.
    fillMessage = (savedInstanceState.getBoolean("fillMessage"));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 2 goes to takePhoto with only the result code, 3 goes to choosePhoto with the
    // returned data; any other code is ignored here after the superclass handles it.
    switch (requestCode) {
      case 2:
      takePhoto(resultCode);
      break;
      case 3:
      choosePhoto(resultCode, data);
      break;
      default:
      break;
    }
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<ChatActivity_.IntentBuilder_> {

    /**
     * Set only by the Fragment constructor; when present, results are delivered to that fragment.
     */
    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ChatActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's host activity serves as the context, so the fragment should be attached
      // when the builder is created.
      super(fragment.getActivity(), ChatActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * Launch order: through the fragment if one was given, else through an Activity context with
     * any stored options. Otherwise it uses a plain startActivity, where the request code is
     * dropped because a non-activity context cannot receive results.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Wrapped with Parceler so User can travel in the intent; injectExtras_ unwraps it under the
     * same key.
     */
    public ChatActivity_.IntentBuilder_ contactUser(User contactUser) {
      return super.extra(CONTACT_USER_EXTRA, Parcels.wrap(contactUser));
    }

    /**
     * Stored as an int extra, read back with getInt in injectExtras_.
     */
    public ChatActivity_.IntentBuilder_ memberId(int memberId) {
      return super.extra(MEMBER_ID_EXTRA, memberId);
    }
  }
}
