/*
 * Maps the native interpolation codes 0 and 1 to constants, and back again through swigValue.
 */
package com.velrora.sdk.jni;

/**
 * How an animation moves between its keyframes.
 */
public enum EINTERPOLATION_TYPE {
  EIT_LINEAR(0),
  EIT_CONSTANT(1);

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Compares each constant's code in turn: swigToEnum(1) yields EIT_CONSTANT, while any code other
   * than 0 or 1 throws IllegalArgumentException.
   */
  public static EINTERPOLATION_TYPE swigToEnum(int swigValue) {
    for (EINTERPOLATION_TYPE swigEnum : EINTERPOLATION_TYPE.class.getEnumConstants())
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EINTERPOLATION_TYPE.class + " with value " + swigValue);
  }

  private EINTERPOLATION_TYPE(int swigValue) {
    this.swigValue = swigValue;
  }

  private final int swigValue;
}
