package com.fenrolor.guaguahuode;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
