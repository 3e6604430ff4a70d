package com.evverix.ecar;

public final class Manifest {
  public static final class permission {
    /**
     * Both names use the prefix of the application id com.evverix.ruixue.
     */
    public static final String C2D_MESSAGE = "com.evverix.ruixue.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE = "com.evverix.ruixue.permission.JPUSH_MESSAGE";
  }
}
