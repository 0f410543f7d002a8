/*
 * Java handle on a native hit result that groups an IGeometry with three Vector3d values,
 * cosCoordinates, objectCoordinates and normal; every accessor passes swigCPtr and this to
 * VelroraSDKJNI, and a handle made with the no-argument constructor owns its native memory.
 */
package com.velrora.sdk.jni;

public class GeometryHit {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public GeometryHit(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(GeometryHit obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Ownership is dropped before the native free and the pointer is zeroed after it, so a finalize
   * that follows an explicit delete frees nothing a second time.
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        VelroraSDKJNI.delete_GeometryHit(swigCPtr);
      }
      
      swigCPtr = 0;
    }
    
  }
  
  public void setGeometry(IGeometry value) {
    VelroraSDKJNI.GeometryHit_geometry_set(swigCPtr, this, IGeometry.getCPtr(value), value);
  }
  
  public IGeometry getGeometry() {
    long cPtr = VelroraSDKJNI.GeometryHit_geometry_get(swigCPtr, this);
    // Each getter turns a zero pointer into null and otherwise returns a wrapper that does not own
    // the native value, so deleting that wrapper leaves this hit intact.
    return (cPtr == 0) ? null : new IGeometry(cPtr, false);
  }
  
  public void setCosCoordinates(Vector3d value) {
    VelroraSDKJNI.GeometryHit_cosCoordinates_set(swigCPtr, this, Vector3d.getCPtr(value), value);
  }
  
  public Vector3d getCosCoordinates() {
    long cPtr = VelroraSDKJNI.GeometryHit_cosCoordinates_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Vector3d(cPtr, false);
  }
  
  public void setObjectCoordinates(Vector3d value) {
    VelroraSDKJNI.GeometryHit_objectCoordinates_set(swigCPtr, this, Vector3d.getCPtr(value), value);
  }
  
  public Vector3d getObjectCoordinates() {
    long cPtr = VelroraSDKJNI.GeometryHit_objectCoordinates_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Vector3d(cPtr, false);
  }
  
  public void setNormal(Vector3d value) {
    VelroraSDKJNI.GeometryHit_normal_set(swigCPtr, this, Vector3d.getCPtr(value), value);
  }
  
  public Vector3d getNormal() {
    long cPtr = VelroraSDKJNI.GeometryHit_normal_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Vector3d(cPtr, false);
  }
  
  public GeometryHit() {
    this(VelroraSDKJNI.new_GeometryHit(), true);
  }
  
}
