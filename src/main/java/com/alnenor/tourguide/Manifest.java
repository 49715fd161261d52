/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.alnenor.tourguide;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.alnenor.tourguide.permission.C2D_MESSAGE";
  }
}
