package com.alnenor.tourguide;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean(null);
}
