package com.velrora.sdk;

import android.util.Log;

/**
 * The SDK's log, written to the Android log under one tag.
 */
public final class VelroraDebug
{
	private static final String TAG = "Velrora";

	private VelroraDebug()
	{
	}

	public static void log(String message)
	{
		// Logs at DEBUG; the overload that takes a throwable logs at ERROR and appends the stack
		// trace.
		log(Log.DEBUG, TAG, message);
	}

	public static void log(String message, Throwable throwable)
	{
		log(Log.ERROR, TAG, message + '\n' + Log.getStackTraceString(throwable));
	}

	public static void log(int level, String message)
	{
		log(level, TAG, message);
	}

	public static void log(int level, String tag, String message)
	{
		// level must be a Log priority, such as Log.DEBUG.
		Log.println(level, tag, message);
	}

	/**
	 * Logs details of the SDK's internals
	 */
	public static void logPrivate(int level, String message)
	{
		// Writes the same output as log(level, message).
		log(level, TAG, message);
	}

	public static void printStackTrace(int level, Throwable throwable)
	{
		log(level, TAG, Log.getStackTraceString(throwable));
	}
}
