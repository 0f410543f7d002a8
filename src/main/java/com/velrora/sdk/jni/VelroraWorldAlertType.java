/*
 * Pairs each world alert with a fixed integer code, which swigValue returns and swigToEnum maps
 * back by scanning every constant.
 */
package com.velrora.sdk.jni;

/**
 * Alerts a world can play.
 */
public enum VelroraWorldAlertType {
  VelroraWorldAlertVibrate(0),
  VelroraWorldAlertClick(1),
  VelroraWorldAlertGasp(2),
  VelroraWorldAlertError(3);

  public final int swigValue() {
    return swigValue;
  }

  public static VelroraWorldAlertType swigToEnum(int swigValue) {
    for (VelroraWorldAlertType swigEnum : VelroraWorldAlertType.class.getEnumConstants())
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Any code outside 0 to 3, such as 4 or -1, ends here.
    throw new IllegalArgumentException("No enum " + VelroraWorldAlertType.class + " with value " + swigValue);
  }

  private VelroraWorldAlertType(int swigValue) {
    this.swigValue = swigValue;
  }

  private final int swigValue;
}
