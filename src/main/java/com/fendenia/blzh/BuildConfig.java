package com.fendenia.blzh;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
