package de.pridelor.sonntag.and.configuration;

import android.content.Context;

import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's settings, read once from the settings.properties asset. Keys are paths such as
 * "Endpoints/DirectEntitlement".
 */
@Singleton
public class SettingsService {
	private static final String SETTINGS_FILE = "settings.properties";

	final Properties _settings = new Properties();

	@Inject
	public SettingsService(Context context) {
		try {
			// If the asset cannot be read, the error is logged and the settings stay empty, so
			// every key reads as absent.
			InputStream in = context.getAssets().open(SETTINGS_FILE);
			try {
				_settings.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			DpsLog.e(DpsLogCategory.LIBRARY, e, "Cannot read %s", SETTINGS_FILE);
		}
	}

	/**
	 * True when the app runs as a content viewer, whose folios come from an outside distribution
	 * service instead of the entitlement server.
	 */
	public boolean isAdobeContentViewer() {
		// An absent key gives parseBoolean(null), which is false. Only "true", in any case, gives
		// true.
		return Boolean.parseBoolean(getString("ContentViewerMode"));
	}

	/**
	 * 0 when the key is absent.
	 */
	public int getInteger(String key) {
		String value = getString(key);
		// The value is trimmed first, so " 5 " gives 5. A value that is not a number throws
		// NumberFormatException.
		return value == null ? 0 : Integer.parseInt(value.trim());
	}

	/**
	 * Null when the key is absent.
	 */
	public String getString(String key) {
		return _settings.getProperty(key);
	}
}
