package com.bratevan.net;

import com.bratevan.net.utils.prefs.PersistentDataPreferences_;
import com.bratevan.net.utils.prefs.UserPreferences_;

/**
 * Generated subclass named in the manifest. It keeps the instance for static access and binds the
 * shared-preference fields before the application's own onCreate runs.
 */
public class BrateVanApplication_ extends BrateVanApplication {

  private static BrateVanApplication INSTANCE_;

  public static BrateVanApplication getInstance() {
    return INSTANCE_;
  }

  public static void setForTesting(BrateVanApplication application) {
    INSTANCE_ = application;
  }

  @Override
  public void onCreate() {
    INSTANCE_ = this;
    init_();
    super.onCreate();
  }

  private void init_() {
    this.userPreferences = new UserPreferences_(this);
    this.persistentPreferences = new PersistentDataPreferences_(this);
  }
}
