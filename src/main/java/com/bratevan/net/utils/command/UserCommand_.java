package com.bratevan.net.utils.command;

import android.content.Context;

import com.bratevan.net.utils.prefs.PersistentDataPreferences_;
import com.bratevan.net.utils.prefs.UserPreferences_;

/**
 * Generated subclass of the bean; getInstance_ builds a new bean with its preference fields bound.
 */
public final class UserCommand_ extends UserCommand {

  private Context context_;

  private UserCommand_(Context context) {
    context_ = context;
    init_();
  }

  public static UserCommand_ getInstance_(Context context) {
    return new UserCommand_(context);
  }

  private void init_() {
    this.userPreferences = new UserPreferences_(context_);
    this.persistentData = new PersistentDataPreferences_(context_);
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }
}
