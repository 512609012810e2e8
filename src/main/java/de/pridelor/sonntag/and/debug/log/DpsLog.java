/*
 * Wraps android.util.Log. Each method tags its line with the category's enum name. The message is
 * formatted with String.format in the US locale, but only when arguments are given.
 */
package de.pridelor.sonntag.and.debug.log;

import android.util.Log;

import java.util.Locale;

/**
 * Formats a message with String.format and writes it to android.util.Log, tagged with the
 * category's name. A message without arguments is written as it is.
 */
public final class DpsLog {

	private DpsLog() {
	}

	public static void v(DpsLogCategory category, String format, Object... args) {
		Log.v(category.name(), format(format, args));
	}

	public static void d(DpsLogCategory category, String format, Object... args) {
		Log.d(category.name(), format(format, args));
	}

	public static void i(DpsLogCategory category, String format, Object... args) {
		Log.i(category.name(), format(format, args));
	}

	public static void w(DpsLogCategory category, String format, Object... args) {
		Log.w(category.name(), format(format, args));
	}

	public static void w(DpsLogCategory category, Throwable throwable, String format, Object... args) {
		Log.w(category.name(), format(format, args), throwable);
	}

	public static void e(DpsLogCategory category, String format, Object... args) {
		Log.e(category.name(), format(format, args));
	}

	public static void e(DpsLogCategory category, Throwable throwable) {
		// String.valueOf turns a throwable without a message into the text "null", so Log always
		// gets a string.
		Log.e(category.name(), String.valueOf(throwable.getMessage()), throwable);
	}

	public static void e(DpsLogCategory category, Throwable throwable, String format, Object... args) {
		Log.e(category.name(), format(format, args), throwable);
	}

	private static String format(String format, Object... args) {
		// With no arguments the text is not run through String.format, so a literal such as "100%"
		// is logged as is instead of throwing. Locale.US keeps numbers the same on every device,
		// e.g. %.1f of 1.5 gives "1.5", never "1,5".
		return (args == null || args.length == 0) ? format : String.format(Locale.US, format, args);
	}
}
