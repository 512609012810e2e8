package de.pridelor.sonntag.and.utils;

/**
 * A major.minor version. Parts after the minor number are ignored; a missing minor number is 0.
 */
public class Version implements Comparable<Version> {
	private final int _major;
	private final int _minor;

	public Version(int major, int minor) {
		_major = major;
		_minor = minor;
	}

	/**
	 * Reads "1.2" or "1.2.3" as 1.2 and "1" as 1.0. Throws NumberFormatException for anything else.
	 */
	public static Version fromString(String version) {
		// A part such as "2-beta" fails in parseInt; an empty string splits into one empty part
		// and fails too.
		String[] parts = version.trim().split("\\.");
		return new Version(Integer.parseInt(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
	}

	@Override
	public int compareTo(Version other) {
		// Integer.compare avoids the overflow a subtraction could give.
		return _major != other._major ? Integer.compare(_major, other._major) : Integer.compare(_minor, other._minor);
	}

	@Override
	public String toString() {
		return _major + "." + _minor;
	}
}
