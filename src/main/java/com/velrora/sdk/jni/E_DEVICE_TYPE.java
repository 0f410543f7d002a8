/*
 * Maps the native device-kind codes 0 to 2 to constants, and back again through swigValue.
 */
package com.velrora.sdk.jni;

/**
 * Kinds of device.
 */
public enum E_DEVICE_TYPE {
  EDT_PHONE(0),
  EDT_TABLET(1),
  EDT_WEARABLE(2);

  public final int swigValue() {
    return swigValue;
  }

  /**
   * swigToEnum(1) returns EDT_TABLET; a negative or larger code matches nothing and throws
   * IllegalArgumentException.
   */
  public static E_DEVICE_TYPE swigToEnum(int swigValue) {
    for (E_DEVICE_TYPE swigEnum : E_DEVICE_TYPE.class.getEnumConstants())
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + E_DEVICE_TYPE.class + " with value " + swigValue);
  }

  private E_DEVICE_TYPE(int swigValue) {
    this.swigValue = swigValue;
  }

  private final int swigValue;
}
