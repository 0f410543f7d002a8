/*
 * Unit tests, run under Robolectric, for the Java value wrappers of the SDK's JNI package. They
 * check which getters return live views into their owner and which setters, list adds and copy
 * constructors take copies. They also cover the path-or-string and path-or-URL variants and the
 * device facts SystemInfo reports as Robolectric's shadows and qualifiers change. The last test
 * drives the hand-eye calibration toolbox through startTracking, update and
 * markCurrentPoseAsMatch, then checks its per-eye match counts and the XML that save writes.
 */
package com.velrora.sdk.jni;

import static com.velrora.sdk.jni.ECAMERA_TYPE.*;
import static org.junit.Assert.*;

import android.os.Build;
import com.velrora.sdk.ImageCaptureComponentAndroid;
import java.io.File;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
public class JniValuesTest {
	/**
	 * Gives each test a fresh folder, which JUnit deletes afterwards, so the saved XML files never
	 * outlive a test.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Compares all three components as floats within 1e-6, so values such as 0.1f pass after being
	 * stored and read back.
	 */
	static void v3(Vector3d v, float x, float y, float z) {
		assertArrayEquals(new float[] {x, y, z}, new float[] {v.getX(), v.getY(), v.getZ()}, 1e-6f);
	}

	@Test public void keyFramesAndAnimation() {
		AnimationKeyFrame k = new AnimationKeyFrame();
		k.setIndex(3);
		k.setRotation(new Rotation(new Vector3d(0.1f, 0.2f, 0.3f)));
		k.setTranslation(new Vector3d(1, 2, 3));
		k.setScale(new Vector3d(2, 2, 2));
		Vector3d t = k.getTranslation();
		assertEquals(3, k.getIndex());
		v3(k.getRotation().getEulerAngleRadians(), 0.1f, 0.2f, 0.3f);
		v3(k.getScale(), 2, 2, 2);
		v3(t, 1, 2, 3);
		k.setTranslation(new Vector3d(4, 5, 6));
		v3(t, 4, 5, 6); // a getter's view follows its owner

		AnimationKeyFrameVector list = new AnimationKeyFrameVector();
		assertTrue(list.isEmpty());
		list.add(k);
		k.setIndex(9);
		k.setTranslation(new Vector3d(7, 7, 7));
		assertEquals(1, list.size());
		assertEquals(3, list.get(0).getIndex()); // add copied the keyframe
		v3(list.get(0).getTranslation(), 4, 5, 6);

		CustomAnimation a = new CustomAnimation();
		a.setType(EINTERPOLATION_TYPE.EIT_CONSTANT);
		a.setKeyframes(list);
		list.clear(); // the animation holds its own copy
		assertEquals(EINTERPOLATION_TYPE.EIT_CONSTANT, a.getType());
		AnimationKeyFrameVector held = a.getKeyframes();
		assertEquals(3, held.get(0).getIndex());
		held.set(0, k);
		held.delete(); // a view: deleting it leaves the animation's list
		assertEquals(1, a.getKeyframes().size());
		assertEquals(9, a.getKeyframes().get(0).getIndex());
	}

	@Test public void geometryHit() {
		GeometryHit h = new GeometryHit();
		// A fresh hit holds no geometry, and the getter turns that null pointer into null.
		assertNull(h.getGeometry());
		IGeometry g = new IGeometry();
		h.setGeometry(g);
		h.setCosCoordinates(new Vector3d(1, 2, 3));
		h.setObjectCoordinates(new Vector3d(4, 5, 6));
		h.setNormal(new Vector3d(0, 0, 1));
		// Compares native pointers, not wrappers, so the check holds whether or not getGeometry
		// returns the same Java object that was set.
		assertEquals(IGeometry.getCPtr(g), IGeometry.getCPtr(h.getGeometry()));
		v3(h.getCosCoordinates(), 1, 2, 3);
		v3(h.getObjectCoordinates(), 4, 5, 6);
		v3(h.getNormal(), 0, 0, 1);
	}

	@Test public void pathOrStringAndURL() {
		File f = new File("/sdcard/a.mp3");
		PathOrString p = new PathOrString(f), s = new PathOrString("hi"), none = new PathOrString();
		// Each variant answers the other kind's accessor with an empty value rather than failing:
		// a path gives "" from asString, and a string gives an empty File path.
		assertTrue(p.isPath() && !p.isString() && !p.empty() && p.asString().isEmpty());
		assertEquals(f, p.asPath());
		assertTrue(s.isString() && !s.isPath() && s.asPath().getPath().isEmpty());
		assertEquals("hi", s.asString());
		assertTrue(none.empty() && !none.isPath() && !none.isString());
		assertEquals("path \"/sdcard/a.mp3\"", p.asStringForLogging());
		assertEquals("string \"hi\"", s.asStringForLogging());
		PathOrString sc = new PathOrString(s);
		// Deleting the source after copying shows that the copy owns its own value.
		s.delete();
		assertEquals("hi", sc.asString());

		String url = "https://example.com/a.mp3";
		PathOrURL up = new PathOrURL(f), u = new PathOrURL(url);
		assertTrue(up.isPath() && !up.isURL() && up.asURL().isEmpty());
		assertEquals(f, up.asPath());
		assertTrue(u.isURL() && !u.isPath() && u.asPath().getPath().isEmpty());
		assertEquals(url, u.asURL());
		assertEquals("URL \"" + url + "\"", u.asStringForLogging());
		assertTrue(new PathOrURL().empty());
		PathOrURL uc = new PathOrURL(u);
		u.delete();
		assertEquals(url, uc.asURL());
	}

	@Test public void systemInfo() {
		// Both facts must match what the JVM and Build report for the emulated device.
		assertEquals(Runtime.getRuntime().availableProcessors(), SystemInfo.getAvailableCPUCores());
		assertEquals(Build.VERSION.SDK_INT, SystemInfo.getAPILevel());
		// Robolectric resets ShadowBuild after each test, so the model set here cannot leak into
		// other tests.
		ShadowBuild.setModel("Velrora X1");
		assertEquals("Velrora X1", SystemInfo.getDeviceModel());
		assertFalse(SystemInfo.isWearableDevice());
		assertEquals(E_DEVICE_TYPE.EDT_PHONE, SystemInfo.getDeviceType());
		// sw600dp is the smallest width at which a tablet is expected, and xhdpi gives a density
		// of 2.0.
		RuntimeEnvironment.setQualifiers("sw600dp-xhdpi");
		assertEquals(E_DEVICE_TYPE.EDT_TABLET, SystemInfo.getDeviceType());
		assertEquals(2f, SystemInfo.getDisplayDensity(), 0);
		// A watch UI mode must report a wearable even after the tablet width above.
		RuntimeEnvironment.setQualifiers("watch");
		assertTrue(SystemInfo.isWearableDevice());
		assertEquals(E_DEVICE_TYPE.EDT_WEARABLE, SystemInfo.getDeviceType());

		// The family follows the first supported ABI: arm64-v8a gives ARM with NEON, and x86_64
		// gives x86 without it.
		ShadowBuild.setSupportedAbis(new String[] {"arm64-v8a"});
		assertEquals(E_CPU_FAMILY.ECPUF_ARM, SystemInfo.getCPUFamily());
		assertTrue(SystemInfo.isNEONSupported());
		ShadowBuild.setSupportedAbis(new String[] {"x86_64"});
		assertEquals(E_CPU_FAMILY.ECPUF_X86, SystemInfo.getCPUFamily());
		assertFalse(SystemInfo.isNEONSupported());
		// System properties are not reset between tests, so the finally block removes both proxy
		// properties even when an assertion fails.
		try {
			System.clearProperty("http.proxyHost");
			assertEquals("", SystemInfo.getProxySettingsHTTP());
			System.setProperty("http.proxyHost", "proxy.local");
			System.setProperty("http.proxyPort", "3128");
			assertEquals("proxy.local:3128", SystemInfo.getProxySettingsHTTP());
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test public void handEyeCalibration() throws Exception {
		// The toolbox is built on a full SDK created from the Android capture component, with a
		// bare geometry as its second argument.
		IVelroraSDK sdk = IVelroraSDK.createVelroraSDK(new ImageCaptureComponentAndroid());
		HandEyeCalibrationToolbox t = new HandEyeCalibrationToolbox(sdk, new IGeometry());
		assertEquals(ECT_RENDERING_LEFT, t.getCurrentEye());
		assertFalse(t.markCurrentPoseAsMatch()); // not tracking
		t.startTracking("config.xml");
		assertFalse(t.markCurrentPoseAsMatch()); // no update yet
		t.update();
		assertTrue(t.markCurrentPoseAsMatch());
		// A second mark succeeds as well, because marking does not use up the pose; each mark adds
		// one to the current eye's count.
		assertTrue(t.markCurrentPoseAsMatch());
		t.setCurrentEye(ECT_RENDERING_RIGHT);
		assertEquals(ECT_RENDERING_RIGHT, t.getCurrentEye());
		assertTrue(t.markCurrentPoseAsMatch());
		// Restarting tracking clears the pose but keeps the counts, so left stays at 2 and right
		// at 1.
		t.startTracking("config.xml");
		assertFalse(t.markCurrentPoseAsMatch()); // restarted: no pose before update
		assertEquals(2, t.getNumberOfMatches(ECT_RENDERING_LEFT));
		assertEquals(1, t.getNumberOfMatches(ECT_RENDERING_RIGHT));
		assertFalse(t.isTryCalibrationMode());
		t.setTryCalibrationMode(true);
		assertTrue(t.isTryCalibrationMode());

		File xml = new File(tmp.getRoot(), "handeye.xml");
		// The quotes and the ampersand must be escaped in the attribute and come back unchanged
		// when the file is parsed.
		String device = "Acme \"X1\" & Co";
		assertTrue(t.save(xml, "Toolbox 2.1", device, "2024-05-01"));
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getDocumentElement();
		assertEquals("Toolbox 2.1", root.getAttribute("toolbox"));
		assertEquals(device, root.getAttribute("device"));
		assertEquals("2024-05-01", root.getAttribute("date"));
		// The Eye elements are expected in order, left before right, each with its type and match
		// count.
		for (int i = 0; i < 2; i++) {
			Element eye = (Element) root.getElementsByTagName("Eye").item(i);
			assertEquals(i == 0 ? "ECT_RENDERING_LEFT 2" : "ECT_RENDERING_RIGHT 1",
					eye.getAttribute("type") + " " + eye.getAttribute("matches"));
		}
		// The parent folder does not exist, so the write fails and save must return false rather
		// than throw.
		assertFalse(t.save(new File(tmp.getRoot(), "missing/handeye.xml"), "Toolbox 2.1", device, "2024-05-01"));
	}
}
