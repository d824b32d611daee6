package jp.quatenex.SJLGNINJA;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
