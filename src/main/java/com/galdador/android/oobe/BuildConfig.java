package com.galdador.android.oobe;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
