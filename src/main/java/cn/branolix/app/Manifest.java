package cn.branolix.app;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  /**
   * Custom permission name declared by the app for JPush messages.
   */
  public static final class permission {
    public static final String JPUSH_MESSAGE="cn.branolix.app.permission.JPUSH_MESSAGE";
  }
}
