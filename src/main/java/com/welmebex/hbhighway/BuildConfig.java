package com.welmebex.hbhighway;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
