package com.bratevan.net;

public final class BuildConfig {
  public static final String[] supportedLocales = new String[] {
      "ar",
      "en"
  };
  /** Keys of the ConstantManager.CONSTANTS sent to the server; none in this build. */
  public static final String[] CONSTANT_KEYS = new String[] {};
}
