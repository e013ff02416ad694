package cn.brivoto.kq;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
