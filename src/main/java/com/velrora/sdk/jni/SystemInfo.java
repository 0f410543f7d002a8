/*
 * Exposes device and CPU queries as static pass-throughs to VelroraSDKJNI, converting native
 * integer codes to enums through swigToEnum. An instance only wraps a native pointer: the
 * no-argument constructor allocates and owns one, and delete frees it at most once, whether called
 * directly or from finalize.
 */
package com.velrora.sdk.jni;

public class SystemInfo {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public SystemInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for a null wrapper, so native code receives a null pointer.
   */
  public static long getCPtr(SystemInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the native object when the collector reclaims an instance that was never deleted
   * explicitly.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that concurrent callers cannot both free the pointer. Zeroing the pointer
   * makes later calls no-ops. A non-owned pointer is dropped without freeing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Cleared before the native delete so the object is never freed twice.
        swigCMemOwn = false;
        VelroraSDKJNI.delete_SystemInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static int getAvailableCPUCores() {
    return VelroraSDKJNI.SystemInfo_getAvailableCPUCores();
  }

  public static E_CPU_FAMILY getCPUFamily() {
    return E_CPU_FAMILY.swigToEnum(VelroraSDKJNI.SystemInfo_getCPUFamily());
  }

  public static boolean isNEONSupported() {
    return VelroraSDKJNI.SystemInfo_isNEONSupported();
  }

  public static E_DEVICE_TYPE getDeviceType() {
    return E_DEVICE_TYPE.swigToEnum(VelroraSDKJNI.SystemInfo_getDeviceType());
  }

  public static String getDeviceModel() {
    return VelroraSDKJNI.SystemInfo_getDeviceModel();
  }

  public static int getAPILevel() {
    return VelroraSDKJNI.SystemInfo_getAPILevel();
  }

  public static boolean isWearableDevice() {
    return VelroraSDKJNI.SystemInfo_isWearableDevice();
  }

  public static float getDisplayDensity() {
    return VelroraSDKJNI.SystemInfo_getDisplayDensity();
  }

  public static String getProxySettingsHTTP() {
    return VelroraSDKJNI.SystemInfo_getProxySettingsHTTP();
  }

  /**
   * Passes true so this wrapper owns, and later frees, the native object.
   */
  public SystemInfo() {
    this(VelroraSDKJNI.new_SystemInfo(), true);
  }

}
