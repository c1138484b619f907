/*
 * Holds the custom broadcast permission name as a string constant for code to use.
 */
package cc.obsavik.smartvehicle;

public final class Manifest {
  public static final class permission {
    /**
     * <p>
     * 自定义广播权限
     * <p>
     */
    public static final String JPUSH_MESSAGE = "cc.obsavik.smartvehicle.permission.JPUSH_MESSAGE";
  }
}
