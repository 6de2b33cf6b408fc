package com.pelnelix.care;

/**
 * @generated
 */
public final class Manifest {
  public static final class permission {
    /**
     * @generated
     */
    public static final String care = "getui.permission.GetuiService.com.pelnelix.care";
  }
}
