package com.velrora.tools;

import android.os.Build;

public final class SystemInfo
{
	private SystemInfo()
	{
	}

	/**
	 * Whether this runs in the Android emulator, as its build properties tell
	 */
	public static boolean isEmulator()
	{
		// Any single match is enough; a build that matches none of these checks counts as not an
		// emulator.
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
				|| Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
				|| Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for");
	}
}
