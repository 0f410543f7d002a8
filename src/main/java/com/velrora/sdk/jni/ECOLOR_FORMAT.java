/*
 * Maps the native pixel-layout codes 0 to 2 to constants; ImageStruct's constructor sends
 * swigValue to native code.
 */
package com.velrora.sdk.jni;

/**
 * Pixel layouts of camera images.
 */
public enum ECOLOR_FORMAT {
  ECF_NV21(0),
  ECF_YV12(1),
  ECF_GRAY8(2);

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Linear search: swigToEnum(1) gives ECF_YV12, while 3 matches nothing and throws
   * IllegalArgumentException.
   */
  public static ECOLOR_FORMAT swigToEnum(int swigValue) {
    for (ECOLOR_FORMAT swigEnum : ECOLOR_FORMAT.class.getEnumConstants())
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ECOLOR_FORMAT.class + " with value " + swigValue);
  }

  private ECOLOR_FORMAT(int swigValue) {
    this.swigValue = swigValue;
  }

  private final int swigValue;
}
