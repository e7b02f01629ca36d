/*
 * Declares the app's custom JPUSH_MESSAGE permission name as a string constant.
 */
package com.bratanor.xst;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.bratanor.xsthjy.permission.JPUSH_MESSAGE";
  }
}
