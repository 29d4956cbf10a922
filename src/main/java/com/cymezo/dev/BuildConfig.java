package com.cymezo.dev;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
