/*
 * Stand-in for the SDK's native engine (the C++ tracking and rendering library behind the SWIG
 * wrappers), which is not rebuilt here. It keeps the native objects in a handle table and does the
 * engine's part of each call the wrappers make; tracking and rendering are not part of it.
 */
package com.velrora.sdk.jni;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Camera.CameraInfo;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SWIG-generated JNI classes declare these methods as native and back them with C++. In this stub
 * each one is plain Java over a handle table, so a handle is a key into HEAP rather than a C++
 * pointer.
 */
public class VelroraSDKJNI {
  private static final Map<Long, Native> HEAP = new HashMap<Long, Native>();
  private static long lastHandle = 0;
  private static final int FRAME_COUNT = 3;

  /** A native object; ptr is its address in the handle table. */
  static class Native {
    final long ptr;

    Native() {
      synchronized (HEAP) {
        // Handles count up from 1 and are never reused, so 0 never names an object and a freed
        // handle looks up to null. With native pointers, using a freed object is undefined
        // instead.
        ptr = ++lastHandle;
        HEAP.put(ptr, this);
      }
    }

    private List<Field> fields() {
      List<Field> fields = new ArrayList<Field>();
      for (Field f : getClass().getDeclaredFields())
        if (!Modifier.isStatic(f.getModifiers()))
          fields.add(f);
      return fields;
    }

    /** Copies src's value into this object in place, as a C++ assignment does. */
    void assign(Native src) {
      try {
        for (Field f : fields()) {
          Object value = f.get(src);
          if (value instanceof Native)
            ((Native) f.get(this)).assign((Native) value);
          else if (value instanceof double[])
            System.arraycopy(value, 0, f.get(this), 0, ((double[]) value).length);
          else
            f.set(this, value);
        }
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }

    Native copy() {
      try {
        Native copy = getClass().getDeclaredConstructor().newInstance();
        copy.assign(this);
        return copy;
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    }

    /** Frees this object and the values it holds. */
    void free() {
      synchronized (HEAP) {
        HEAP.remove(ptr);
      }
      try {
        for (Field f : fields())
          if (f.get(this) instanceof Native)
            ((Native) f.get(this)).free();
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  static class NTuple extends Native {
    double[] v = new double[4];

    NTuple() {
    }

    NTuple(double... values) {
      System.arraycopy(values, 0, v, 0, values.length);
    }
  }

  static class NList extends Native {
    List<Native> items = new ArrayList<Native>();

    @Override
    void assign(Native src) {
      clear();
      for (Native item : ((NList) src).items)
        items.add(item.copy());
    }

    void clear() {
      for (Native item : items)
        item.free();
      items.clear();
    }

    @Override
    void free() {
      clear();
      super.free();
    }
  }

  static class NCamera extends Native {
    int index, facing, flip, downsample = 1;
    NTuple resolution = new NTuple(640, 480), fps = new NTuple(30, 30);
  }

  static class NFace extends Native {
    NTuple bounds = new NTuple(), leftEye = new NTuple(), rightEye = new NTuple(), mouth = new NTuple();
    int id, score;
    boolean hasBounds, hasId, hasScore, hasLeftEye, hasRightEye, hasMouth;
  }

  static class NImage extends Native {
    byte[] buffer;
    int width, height, colorFormat;
    boolean originIsUpperLeft;
    double timestamp;
  }

  static class NFrame extends Native {
    int index;
    long image;
    boolean realTimeFaceDetection, inUse;
    NList faces = new NList();
  }

  static class NComponent extends Native {
    ImageCaptureComponentBase self;
    IFaceDetector faceDetector;
    NCamera camera = new NCamera();
    NList frames = new NList();
  }

  static class NSDK extends Native {
    long component;
  }

  static class NKeyFrame extends Native {
    int index;
    NTuple rotation = new NTuple(), translation = new NTuple(), scale = new NTuple(1, 1, 1);
  }

  static class NAnimation extends Native {
    int type;
    NList keyframes = new NList();
  }

  static class NHit extends Native {
    long geometry;
    NTuple cosCoordinates = new NTuple(), objectCoordinates = new NTuple(), normal = new NTuple();
  }

  static class NPath extends Native {
    static final int PATH = 1, TEXT = 2;
    int kind;
    String value = "";

    NPath() {
    }

    NPath(int kind, String value) {
      this.kind = kind;
      this.value = value;
    }

    String forLogging(String textKind) {
      return (kind == PATH ? "path" : kind == TEXT ? textKind : "empty") + " \"" + value + "\"";
    }
  }

  static class NToolbox extends Native {
    long sdk, geometry;
    int eye = ECAMERA_TYPE.ECT_RENDERING_LEFT.swigValue();
    boolean tryMode, tracking, poseAvailable;
    Map<Integer, Long> matches = new HashMap<Integer, Long>();
  }

  static class NObject extends Native {
  }

  private static Native get(long ptr) {
    synchronized (HEAP) {
      return HEAP.get(ptr);
    }
  }

  private static void free(long ptr) {
    Native n = get(ptr);
    if (n != null)
      n.free();
  }

  private static NTuple tuple(long ptr) {
    return (NTuple) get(ptr);
  }

  private static NList list(long ptr) {
    return (NList) get(ptr);
  }

  private static NCamera camera(long ptr) {
    return (NCamera) get(ptr);
  }

  private static NFace face(long ptr) {
    return (NFace) get(ptr);
  }

  private static NFrame frame(long ptr) {
    return (NFrame) get(ptr);
  }

  private static NImage image(long ptr) {
    return (NImage) get(ptr);
  }

  private static NKeyFrame keyFrame(long ptr) {
    return (NKeyFrame) get(ptr);
  }

  private static NHit hit(long ptr) {
    return (NHit) get(ptr);
  }

  private static NPath path(long ptr) {
    return (NPath) get(ptr);
  }

  private static NToolbox toolbox(long ptr) {
    return (NToolbox) get(ptr);
  }

  private static NComponent component(long ptr) {
    return (NComponent) get(ptr);
  }

  // Camera
  public static int Camera_FACE_BACK_get() { return 1; }
  public static int Camera_FACE_FRONT_get() { return 2; }
  public static int Camera_FLIP_NONE_get() { return 0; }
  public static int Camera_FLIP_HORIZONTAL_get() { return 1; }
  public static int Camera_FLIP_VERTICAL_get() { return 2; }
  public static int Camera_FLIP_BOTH_get() { return Camera_FLIP_HORIZONTAL_get() | Camera_FLIP_VERTICAL_get(); }
  public static void delete_Camera(long ptr) { free(ptr); }
  public static void Camera_index_set(long ptr, Camera self, int value) { camera(ptr).index = value; }
  public static int Camera_index_get(long ptr, Camera self) { return camera(ptr).index; }
  public static void Camera_facing_set(long ptr, Camera self, int value) { camera(ptr).facing = value; }
  public static int Camera_facing_get(long ptr, Camera self) { return camera(ptr).facing; }
  public static void Camera_flip_set(long ptr, Camera self, int value) { camera(ptr).flip = value; }
  public static int Camera_flip_get(long ptr, Camera self) { return camera(ptr).flip; }
  public static void Camera_resolution_set(long ptr, Camera self, long value, Vector2di v) { camera(ptr).resolution.assign(get(value)); }
  public static long Camera_resolution_get(long ptr, Camera self) { return camera(ptr).resolution.ptr; }
  public static void Camera_fps_set(long ptr, Camera self, long value, Vector2d v) { camera(ptr).fps.assign(get(value)); }
  public static long Camera_fps_get(long ptr, Camera self) { return camera(ptr).fps.ptr; }
  public static void Camera_downsample_set(long ptr, Camera self, int value) { camera(ptr).downsample = value; }

  // Lists
  public static void delete_CameraVector(long ptr) { free(ptr); }
  public static long CameraVector_size(long ptr, CameraVector self) { return list(ptr).items.size(); }
  public static long CameraVector_get(long ptr, CameraVector self, int i) { return list(ptr).items.get(i).ptr; }
  public static long new_FaceVector() { return new NList().ptr; }
  public static void delete_FaceVector(long ptr) { free(ptr); }
  public static long FaceVector_size(long ptr, FaceVector self) { return list(ptr).items.size(); }
  public static long FaceVector_get(long ptr, FaceVector self, int i) { return list(ptr).items.get(i).ptr; }
  public static void FaceVector_clear(long ptr, FaceVector self) { list(ptr).clear(); }
  public static void FaceVector_add(long ptr, FaceVector self, long value, Face v) { list(ptr).items.add(get(value).copy()); }
  public static long new_AnimationKeyFrameVector() { return new NList().ptr; }
  public static void delete_AnimationKeyFrameVector(long ptr) { free(ptr); }
  public static long AnimationKeyFrameVector_size(long ptr, AnimationKeyFrameVector self) { return list(ptr).items.size(); }
  public static boolean AnimationKeyFrameVector_isEmpty(long ptr, AnimationKeyFrameVector self) { return list(ptr).items.isEmpty(); }
  public static void AnimationKeyFrameVector_clear(long ptr, AnimationKeyFrameVector self) { list(ptr).clear(); }
  public static void AnimationKeyFrameVector_add(long ptr, AnimationKeyFrameVector self, long value, AnimationKeyFrame v) { list(ptr).items.add(get(value).copy()); }
  public static long AnimationKeyFrameVector_get(long ptr, AnimationKeyFrameVector self, int i) { return list(ptr).items.get(i).ptr; }
  public static void AnimationKeyFrameVector_set(long ptr, AnimationKeyFrameVector self, int i, long value, AnimationKeyFrame v) { list(ptr).items.get(i).assign(get(value)); }

  // Vectors and rotations
  public static long new_Vector2d(float x, float y) { return new NTuple(x, y).ptr; }
  public static void delete_Vector2d(long ptr) { free(ptr); }
  public static float Vector2d_x_get(long ptr, Vector2d self) { return (float) tuple(ptr).v[0]; }
  public static float Vector2d_y_get(long ptr, Vector2d self) { return (float) tuple(ptr).v[1]; }
  public static void Vector2d_x_set(long ptr, Vector2d self, float value) { tuple(ptr).v[0] = value; }
  public static void Vector2d_y_set(long ptr, Vector2d self, float value) { tuple(ptr).v[1] = value; }
  public static long Vector2d_multiply(long ptr, Vector2d self, float factor) { return new NTuple(tuple(ptr).v[0] * factor, tuple(ptr).v[1] * factor).ptr; }
  public static long new_Vector2di(int x, int y) { return new NTuple(x, y).ptr; }
  public static void delete_Vector2di(long ptr) { free(ptr); }
  public static int Vector2di_x_get(long ptr, Vector2di self) { return (int) tuple(ptr).v[0]; }
  public static int Vector2di_y_get(long ptr, Vector2di self) { return (int) tuple(ptr).v[1]; }
  public static long new_Vector3d(float x, float y, float z) { return new NTuple(x, y, z).ptr; }
  public static void delete_Vector3d(long ptr) { free(ptr); }
  public static float Vector3d_x_get(long ptr, Vector3d self) { return (float) tuple(ptr).v[0]; }
  public static float Vector3d_y_get(long ptr, Vector3d self) { return (float) tuple(ptr).v[1]; }
  public static float Vector3d_z_get(long ptr, Vector3d self) { return (float) tuple(ptr).v[2]; }
  public static long new_Rotation(long eulerAngles, Vector3d v) { return tuple(eulerAngles).copy().ptr; }
  public static void delete_Rotation(long ptr) { free(ptr); }
  public static long Rotation_getEulerAngleRadians(long ptr, Rotation self) { return tuple(ptr).copy().ptr; }
  public static long new_IGeometry() { return new NObject().ptr; }
  public static void delete_IGeometry(long ptr) { free(ptr); }

  // Faces, images and frames
  public static long new_Face() { return new NFace().ptr; }
  public static void delete_Face(long ptr) { free(ptr); }
  public static void Face_setBounds(long ptr, Face self, float left, float right, float top, float bottom) {
    double[] bounds = face(ptr).bounds.v;
    bounds[0] = left;
    bounds[1] = right;
    bounds[2] = top;
    bounds[3] = bottom;
  }
  public static void Face_id_set(long ptr, Face self, int value) { face(ptr).id = value; }
  public static void Face_score_set(long ptr, Face self, int value) { face(ptr).score = value; }
  public static void Face_leftEyeCenter_set(long ptr, Face self, long value, Vector2d v) { face(ptr).leftEye.assign(get(value)); }
  public static long Face_leftEyeCenter_get(long ptr, Face self) { return face(ptr).leftEye.ptr; }
  public static void Face_rightEyeCenter_set(long ptr, Face self, long value, Vector2d v) { face(ptr).rightEye.assign(get(value)); }
  public static void Face_mouthCenter_set(long ptr, Face self, long value, Vector2d v) { face(ptr).mouth.assign(get(value)); }
  public static void Face_hasBounds_set(long ptr, Face self, boolean value) { face(ptr).hasBounds = value; }
  public static void Face_hasId_set(long ptr, Face self, boolean value) { face(ptr).hasId = value; }
  public static void Face_hasScore_set(long ptr, Face self, boolean value) { face(ptr).hasScore = value; }
  public static void Face_hasLeftEyeCenter_set(long ptr, Face self, boolean value) { face(ptr).hasLeftEye = value; }
  public static void Face_hasRightEyeCenter_set(long ptr, Face self, boolean value) { face(ptr).hasRightEye = value; }
  public static void Face_hasMouthCenter_set(long ptr, Face self, boolean value) { face(ptr).hasMouth = value; }

  public static long new_ImageStruct(byte[] buffer, int width, int height, int colorFormat, boolean originIsUpperLeft, double timestamp) {
    NImage image = new NImage();
    image.buffer = buffer;
    image.width = width;
    image.height = height;
    image.colorFormat = colorFormat;
    image.originIsUpperLeft = originIsUpperLeft;
    image.timestamp = timestamp;
    return image.ptr;
  }
  public static void delete_ImageStruct(long ptr) { free(ptr); }
  public static byte[] ImageStruct_buffer_get(long ptr, ImageStruct self) { return image(ptr).buffer; }
  public static void ImageStruct_timestamp_set(long ptr, ImageStruct self, double value) { image(ptr).timestamp = value; }
  public static double ImageStruct_timestamp_get(long ptr, ImageStruct self) { return image(ptr).timestamp; }

  public static void delete_Frame(long ptr) { free(ptr); }
  public static int Frame_index_get(long ptr, Frame self) { return frame(ptr).index; }
  public static void Frame_capturedImage_set(long ptr, Frame self, long value, ImageStruct v) { frame(ptr).image = value; }
  public static long Frame_capturedImage_get(long ptr, Frame self) { return frame(ptr).image; }
  public static void Frame_realTimeFaceDetection_set(long ptr, Frame self, boolean value) { frame(ptr).realTimeFaceDetection = value; }
  public static void Frame_detectedFaces_set(long ptr, Frame self, long value, FaceVector v) { frame(ptr).faces.assign(get(value)); }
  public static long Frame_detectedFaces_get(long ptr, Frame self) { return frame(ptr).faces.ptr; }

  // Image capture component and face detector
  public static int IImageCaptureComponent_FOCUS_MODE_UNKNOWN_get() { return 0; }
  public static int IImageCaptureComponent_FOCUS_MODE_AUTO_get() { return 1; }
  public static void delete_IImageCaptureComponent(long ptr) { free(ptr); }

  public static long new_ImageCaptureComponentBase() {
    NComponent component = new NComponent();
    for (int i = 0; i < FRAME_COUNT; i++) {
      NFrame frame = new NFrame();
      frame.index = i;
      component.frames.items.add(frame);
    }
    return component.ptr;
  }
  public static void delete_ImageCaptureComponentBase(long ptr) { free(ptr); }
  public static void ImageCaptureComponentBase_director_connect(ImageCaptureComponentBase self, long ptr) { component(ptr).self = self; }
  public static long ImageCaptureComponentBase_getCamera(long ptr, ImageCaptureComponentBase self) { return component(ptr).camera.ptr; }
  public static long ImageCaptureComponentBase_getBuffersCount(long ptr, ImageCaptureComponentBase self) { return component(ptr).frames.items.size(); }

  public static void ImageCaptureComponentBase_resetBuffers(long ptr, ImageCaptureComponentBase self) {
    for (Native frame : component(ptr).frames.items)
      ((NFrame) frame).inUse = false;
  }

  public static long ImageCaptureComponentBase_nextWriteFrame(long ptr, ImageCaptureComponentBase self) {
    for (Native frame : component(ptr).frames.items) {
      if (!((NFrame) frame).inUse) {
        ((NFrame) frame).inUse = true;
        return frame.ptr;
      }
    }
    return 0;
  }

  /** The engine takes the written frame: faces by the fallback detector unless the camera found them, then the frame is free again. */
  public static void ImageCaptureComponentBase_writeFinished(long ptr, ImageCaptureComponentBase self, int frameIndex) {
    NComponent component = component(ptr);
    NFrame frame = (NFrame) component.frames.items.get(frameIndex);
    if (!frame.realTimeFaceDetection) {
      if (component.faceDetector == null)
        component.faceDetector = createFaceDetector();
      frame.faces.clear();
      SwigDirector_IFaceDetector_detect(component.faceDetector, frame.ptr, frame.faces.ptr);
    }
    frame.inUse = false;
    SwigDirector_ImageCaptureComponentBase_doneWithFrame(component.self, frameIndex);
  }

  /** Made through its private static factory, as the engine does through JNI. */
  private static IFaceDetector createFaceDetector() {
    try {
      Method factory = Class.forName("com.velrora.sdk.FaceDetectorAndroid").getDeclaredMethod("createFaceDetectorAndroid");
      factory.setAccessible(true);
      return (IFaceDetector) factory.invoke(null);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  public static boolean SwigDirector_ImageCaptureComponentBase_startCamera(ImageCaptureComponentBase self) { return self.startCamera(); }
  public static boolean SwigDirector_ImageCaptureComponentBase_stopCamera(ImageCaptureComponentBase self) { return self.stopCamera(); }
  public static void SwigDirector_ImageCaptureComponentBase_doneWithFrame(ImageCaptureComponentBase self, int frameIndex) { self.doneWithFrame(frameIndex); }
  public static void SwigDirector_ImageCaptureComponentBase_setFocusMode(ImageCaptureComponentBase self, int mode) { self.setFocusMode(mode); }
  public static void SwigDirector_ImageCaptureComponentBase_enableRealTimeFaceDetection(ImageCaptureComponentBase self, boolean enable) { self.enableRealTimeFaceDetection(enable); }
  public static void SwigDirector_ImageCaptureComponentBase_setDisplayOrientation(ImageCaptureComponentBase self, int orientation) { self.setDisplayOrientation(orientation); }
  public static void SwigDirector_ImageCaptureComponentBase_release(ImageCaptureComponentBase self) { self.release(); }

  public static long new_IFaceDetector() { return new NObject().ptr; }
  public static void delete_IFaceDetector(long ptr) { free(ptr); }
  public static void SwigDirector_IFaceDetector_detect(IFaceDetector self, long frame, long detectedFaces) {
    self.detect(new Frame(frame, false), new FaceVector(detectedFaces, false));
  }

  // SDK
  public static long createVelroraSDK(long imageCaptureComponent, ImageCaptureComponentBase v) {
    NSDK sdk = new NSDK();
    sdk.component = imageCaptureComponent;
    return sdk.ptr;
  }
  public static void delete_IVelroraSDK(long ptr) { free(ptr); }

  /** The device's cameras, each at the engine's default resolution and fps. */
  public static long IVelroraSDK_getCameraList(long ptr, IVelroraSDK self) {
    NList cameras = new NList();
    CameraInfo info = new CameraInfo();
    for (int i = 0; i < android.hardware.Camera.getNumberOfCameras(); i++) {
      android.hardware.Camera.getCameraInfo(i, info);
      NCamera camera = new NCamera();
      camera.index = i;
      camera.facing = info.facing == CameraInfo.CAMERA_FACING_FRONT ? Camera_FACE_FRONT_get() : Camera_FACE_BACK_get();
      cameras.items.add(camera);
    }
    return cameras.ptr;
  }

  public static boolean IVelroraSDK_startCamera(long ptr, IVelroraSDK self, long camera, Camera v) {
    NComponent component = component(((NSDK) get(ptr)).component);
    SwigDirector_ImageCaptureComponentBase_stopCamera(component.self);
    component.camera.assign(get(camera));
    return SwigDirector_ImageCaptureComponentBase_startCamera(component.self);
  }

  // Animations and hits
  public static long new_AnimationKeyFrame() { return new NKeyFrame().ptr; }
  public static void delete_AnimationKeyFrame(long ptr) { free(ptr); }
  public static void AnimationKeyFrame_index_set(long ptr, AnimationKeyFrame self, int value) { keyFrame(ptr).index = value; }
  public static int AnimationKeyFrame_index_get(long ptr, AnimationKeyFrame self) { return keyFrame(ptr).index; }
  public static void AnimationKeyFrame_rotation_set(long ptr, AnimationKeyFrame self, long value, Rotation v) { keyFrame(ptr).rotation.assign(get(value)); }
  public static long AnimationKeyFrame_rotation_get(long ptr, AnimationKeyFrame self) { return keyFrame(ptr).rotation.ptr; }
  public static void AnimationKeyFrame_translation_set(long ptr, AnimationKeyFrame self, long value, Vector3d v) { keyFrame(ptr).translation.assign(get(value)); }
  public static long AnimationKeyFrame_translation_get(long ptr, AnimationKeyFrame self) { return keyFrame(ptr).translation.ptr; }
  public static void AnimationKeyFrame_scale_set(long ptr, AnimationKeyFrame self, long value, Vector3d v) { keyFrame(ptr).scale.assign(get(value)); }
  public static long AnimationKeyFrame_scale_get(long ptr, AnimationKeyFrame self) { return keyFrame(ptr).scale.ptr; }

  public static long new_CustomAnimation() { return new NAnimation().ptr; }
  public static void delete_CustomAnimation(long ptr) { free(ptr); }
  public static void CustomAnimation_type_set(long ptr, CustomAnimation self, int value) { ((NAnimation) get(ptr)).type = value; }
  public static int CustomAnimation_type_get(long ptr, CustomAnimation self) { return ((NAnimation) get(ptr)).type; }
  public static void CustomAnimation_keyframes_set(long ptr, CustomAnimation self, long value, AnimationKeyFrameVector v) { ((NAnimation) get(ptr)).keyframes.assign(get(value)); }
  public static long CustomAnimation_keyframes_get(long ptr, CustomAnimation self) { return ((NAnimation) get(ptr)).keyframes.ptr; }

  public static long new_GeometryHit() { return new NHit().ptr; }
  public static void delete_GeometryHit(long ptr) { free(ptr); }
  public static void GeometryHit_geometry_set(long ptr, GeometryHit self, long value, IGeometry v) { hit(ptr).geometry = value; }
  public static long GeometryHit_geometry_get(long ptr, GeometryHit self) { return hit(ptr).geometry; }
  public static void GeometryHit_cosCoordinates_set(long ptr, GeometryHit self, long value, Vector3d v) { hit(ptr).cosCoordinates.assign(get(value)); }
  public static long GeometryHit_cosCoordinates_get(long ptr, GeometryHit self) { return hit(ptr).cosCoordinates.ptr; }
  public static void GeometryHit_objectCoordinates_set(long ptr, GeometryHit self, long value, Vector3d v) { hit(ptr).objectCoordinates.assign(get(value)); }
  public static long GeometryHit_objectCoordinates_get(long ptr, GeometryHit self) { return hit(ptr).objectCoordinates.ptr; }
  public static void GeometryHit_normal_set(long ptr, GeometryHit self, long value, Vector3d v) { hit(ptr).normal.assign(get(value)); }
  public static long GeometryHit_normal_get(long ptr, GeometryHit self) { return hit(ptr).normal.ptr; }

  // Hand-eye calibration
  public static long new_HandEyeCalibrationToolbox(long sdk, IVelroraSDK s, long markerOverlayGeometry, IGeometry g) {
    NToolbox toolbox = new NToolbox();
    toolbox.sdk = sdk;
    toolbox.geometry = markerOverlayGeometry;
    return toolbox.ptr;
  }
  public static void delete_HandEyeCalibrationToolbox(long ptr) { free(ptr); }
  public static int HandEyeCalibrationToolbox_getCurrentEye(long ptr, HandEyeCalibrationToolbox self) { return toolbox(ptr).eye; }
  public static void HandEyeCalibrationToolbox_setCurrentEye(long ptr, HandEyeCalibrationToolbox self, int eye) { toolbox(ptr).eye = eye; }
  public static boolean HandEyeCalibrationToolbox_isTryCalibrationMode(long ptr, HandEyeCalibrationToolbox self) { return toolbox(ptr).tryMode; }
  public static void HandEyeCalibrationToolbox_setTryCalibrationMode(long ptr, HandEyeCalibrationToolbox self, boolean enable) { toolbox(ptr).tryMode = enable; }

  public static long HandEyeCalibrationToolbox_getNumberOfMatches(long ptr, HandEyeCalibrationToolbox self, int eye) {
    Long matches = toolbox(ptr).matches.get(eye);
    return matches == null ? 0 : matches;
  }

  public static void HandEyeCalibrationToolbox_startTracking(long ptr, HandEyeCalibrationToolbox self, String trackingConfig) {
    toolbox(ptr).tracking = true;
    toolbox(ptr).poseAvailable = false;
  }

  /** A pose is there to match once tracking has started and an update has run. */
  public static void HandEyeCalibrationToolbox_update(long ptr, HandEyeCalibrationToolbox self) {
    toolbox(ptr).poseAvailable = toolbox(ptr).tracking;
  }

  public static boolean HandEyeCalibrationToolbox_markCurrentPoseAsMatch(long ptr, HandEyeCalibrationToolbox self) {
    NToolbox toolbox = toolbox(ptr);
    if (!toolbox.poseAvailable)
      return false;
    toolbox.matches.put(toolbox.eye, HandEyeCalibrationToolbox_getNumberOfMatches(ptr, self, toolbox.eye) + 1);
    return true;
  }

  public static boolean HandEyeCalibrationToolbox_save(long ptr, HandEyeCalibrationToolbox self, File xmlFilePath, String toolboxVersionDescription, String deviceDescription, String dateString) {
    StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<HandEyeCalibration toolbox=\"")
        .append(xmlText(toolboxVersionDescription)).append("\" device=\"").append(xmlText(deviceDescription))
        .append("\" date=\"").append(xmlText(dateString)).append("\">\n");
    for (ECAMERA_TYPE eye : ECAMERA_TYPE.values())
      xml.append("  <Eye type=\"").append(eye).append("\" matches=\"")
          .append(HandEyeCalibrationToolbox_getNumberOfMatches(ptr, self, eye.swigValue())).append("\"/>\n");
    xml.append("</HandEyeCalibration>\n");
    try {
      FileWriter writer = new FileWriter(xmlFilePath);
      try {
        writer.write(xml.toString());
      } finally {
        writer.close();
      }
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  private static String xmlText(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  // Paths, strings and URLs
  public static long new_PathOrString__SWIG_0() { return new NPath().ptr; }
  public static long new_PathOrString__SWIG_1(File path) { return new NPath(NPath.PATH, path.getPath()).ptr; }
  public static long new_PathOrString__SWIG_2(String str) { return new NPath(NPath.TEXT, str).ptr; }
  public static long new_PathOrString__SWIG_4(long other, PathOrString o) { return path(other).copy().ptr; }
  public static void delete_PathOrString(long ptr) { free(ptr); }
  public static boolean PathOrString_isPath(long ptr, PathOrString self) { return path(ptr).kind == NPath.PATH; }
  public static boolean PathOrString_isString(long ptr, PathOrString self) { return path(ptr).kind == NPath.TEXT; }
  public static File PathOrString_asPath(long ptr, PathOrString self) { return new File(PathOrString_isPath(ptr, self) ? path(ptr).value : ""); }
  public static String PathOrString_asString(long ptr, PathOrString self) { return PathOrString_isString(ptr, self) ? path(ptr).value : ""; }
  public static String PathOrString_asStringForLogging(long ptr, PathOrString self) { return path(ptr).forLogging("string"); }
  public static boolean PathOrString_empty(long ptr, PathOrString self) { return path(ptr).value.isEmpty(); }

  public static long new_PathOrURL__SWIG_0() { return new NPath().ptr; }
  public static long new_PathOrURL__SWIG_1(File path) { return new NPath(NPath.PATH, path.getPath()).ptr; }
  public static long new_PathOrURL__SWIG_2(String url) { return new NPath(NPath.TEXT, url).ptr; }
  public static long new_PathOrURL__SWIG_4(long other, PathOrURL o) { return path(other).copy().ptr; }
  public static void delete_PathOrURL(long ptr) { free(ptr); }
  public static boolean PathOrURL_isPath(long ptr, PathOrURL self) { return path(ptr).kind == NPath.PATH; }
  public static boolean PathOrURL_isURL(long ptr, PathOrURL self) { return path(ptr).kind == NPath.TEXT; }
  public static File PathOrURL_asPath(long ptr, PathOrURL self) { return new File(PathOrURL_isPath(ptr, self) ? path(ptr).value : ""); }
  public static String PathOrURL_asURL(long ptr, PathOrURL self) { return PathOrURL_isURL(ptr, self) ? path(ptr).value : ""; }
  public static String PathOrURL_asStringForLogging(long ptr, PathOrURL self) { return path(ptr).forLogging("URL"); }
  public static boolean PathOrURL_empty(long ptr, PathOrURL self) { return path(ptr).value.isEmpty(); }

  // System information, read from this device
  public static long new_SystemInfo() { return new NObject().ptr; }
  public static void delete_SystemInfo(long ptr) { free(ptr); }
  public static int SystemInfo_getAvailableCPUCores() { return Runtime.getRuntime().availableProcessors(); }

  public static int SystemInfo_getCPUFamily() {
    String abi = Build.SUPPORTED_ABIS[0];
    E_CPU_FAMILY family = abi.startsWith("arm") ? E_CPU_FAMILY.ECPUF_ARM
        : abi.startsWith("x86") ? E_CPU_FAMILY.ECPUF_X86 : E_CPU_FAMILY.ECPUF_UNKNOWN;
    return family.swigValue();
  }

  /** 64-bit ARM always has NEON; 32-bit ARM lists it among its CPU features (as asimd on a 64-bit CPU). */
  public static boolean SystemInfo_isNEONSupported() {
    if (SystemInfo_getCPUFamily() != E_CPU_FAMILY.ECPUF_ARM.swigValue())
      return false;
    if (Build.SUPPORTED_ABIS[0].startsWith("arm64"))
      return true;
    try {
      String cpuInfo = new String(Files.readAllBytes(Paths.get("/proc/cpuinfo")));
      return cpuInfo.contains(" neon") || cpuInfo.contains(" asimd");
    } catch (IOException e) {
      return false;
    }
  }

  public static boolean SystemInfo_isWearableDevice() {
    return (Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_WATCH;
  }

  public static int SystemInfo_getDeviceType() {
    E_DEVICE_TYPE type = SystemInfo_isWearableDevice() ? E_DEVICE_TYPE.EDT_WEARABLE
        : Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600 ? E_DEVICE_TYPE.EDT_TABLET : E_DEVICE_TYPE.EDT_PHONE;
    return type.swigValue();
  }

  public static String SystemInfo_getDeviceModel() { return Build.MODEL; }
  public static int SystemInfo_getAPILevel() { return Build.VERSION.SDK_INT; }
  public static float SystemInfo_getDisplayDensity() { return Resources.getSystem().getDisplayMetrics().density; }

  /** host:port of the HTTP proxy, or an empty string when there is none. */
  public static String SystemInfo_getProxySettingsHTTP() {
    String host = System.getProperty("http.proxyHost");
    if (host == null || host.isEmpty())
      return "";
    return host + ":" + System.getProperty("http.proxyPort", "80");
  }
}
