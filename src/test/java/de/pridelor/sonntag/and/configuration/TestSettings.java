package de.pridelor.sonntag.and.configuration;

/**
 * Lets a test run the app with another setting than the shipped file holds.
 */
public final class TestSettings {

	private TestSettings() {
	}

	/**
	 * Writes only the service's in-memory properties, never the shipped file.
	 */
	public static void set(SettingsService settingsService, String key, String value) {
		settingsService._settings.setProperty(key, value);
	}
}
