package com.normedex.tyt;

/**
 * Binding variable ids (generated code of the app); the values are those of the mapper's InnerBrLookup.
 */
public class BR {
  public static final int _all = 0;

  public static final int subText = 4;

  public static final int text = 5;
}
