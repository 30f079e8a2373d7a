package dortadex.eye.screen.saver;

public final class BuildConfig {
  public final static boolean DEBUG = false;
  public BuildConfig() {}
}
