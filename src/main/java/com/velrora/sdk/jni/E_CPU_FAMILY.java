/*
 * Maps the native processor-family codes 0 to 2 to constants, with 0 for an unknown family.
 */
package com.velrora.sdk.jni;

/**
 * Processor families.
 */
public enum E_CPU_FAMILY {
  ECPUF_UNKNOWN(0),
  ECPUF_ARM(1),
  ECPUF_X86(2);

  public final int swigValue() {
    return swigValue;
  }

  /**
   * swigToEnum(2) returns ECPUF_X86 after checking the two earlier constants; a code such as 3
   * throws IllegalArgumentException.
   */
  public static E_CPU_FAMILY swigToEnum(int swigValue) {
    for (E_CPU_FAMILY swigEnum : E_CPU_FAMILY.class.getEnumConstants())
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + E_CPU_FAMILY.class + " with value " + swigValue);
  }

  private E_CPU_FAMILY(int swigValue) {
    this.swigValue = swigValue;
  }

  private final int swigValue;
}
