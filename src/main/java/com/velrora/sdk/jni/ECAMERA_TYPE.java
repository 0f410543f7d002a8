/*
 * Maps the native stereo-eye codes 1 and 2 to constants; swigValue gives the code back for native
 * calls.
 */
package com.velrora.sdk.jni;

/**
 * The eyes of a stereo display.
 */
public enum ECAMERA_TYPE {
  ECT_RENDERING_LEFT(1),
  ECT_RENDERING_RIGHT(2);

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Scans the constants in order: swigToEnum(2) gives ECT_RENDERING_RIGHT, while 0 matches no
   * constant and throws IllegalArgumentException.
   */
  public static ECAMERA_TYPE swigToEnum(int swigValue) {
    for (ECAMERA_TYPE swigEnum : ECAMERA_TYPE.class.getEnumConstants())
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ECAMERA_TYPE.class + " with value " + swigValue);
  }

  private ECAMERA_TYPE(int swigValue) {
    this.swigValue = swigValue;
  }

  private final int swigValue;
}
