package com.bratevan.net;

/**
 * Ids of the layout variables (the data-binding compiler's BR, by hand; the ids are those of
 * DataBinderMapperImpl's lookup).
 */
public class BR {
  public static final int _all = 0;

  public static final int clickListener = 3;

  public static final int onClickShowResponseButton = 12;

  public static final int onLongClickResponseBodyText = 13;

  public static final int request = 16;

  public static final int responseBody = 17;

  public static final int title = 22;
}
