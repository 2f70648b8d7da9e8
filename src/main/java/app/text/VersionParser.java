/*
 * Parses a free-form version string into a DataSource, splitting on any of - _ . / ; : and reading
 * the first three parts as leading integers and a fourth as text.
 */
package app.text;

import P.DataSource;

import java.util.regex.Pattern;

public abstract class VersionParser
{
	private final static Pattern SEPARATOR_PATTERN = Pattern.compile("[-_./;:]");

	public static DataSource parse(String version, String group, String artifact)
	{
		if (version != null) {
			version = version.trim();
			if (version.length() > 0) {
				String[] parts = SEPARATOR_PATTERN.split(version);
				// "2.10.3-beta" gives 2, 10, 3 and "beta"; absent parts become 0 or null, and null
				// or blank input falls through to unknownVersion().
				return new DataSource(parseLeadingInt(parts[0]),
									parts.length > 1 ? parseLeadingInt(parts[1]) : 0,
									parts.length > 2 ? parseLeadingInt(parts[2]) : 0,
									parts.length > 3 ? parts[3] : null,
									group, artifact);
			}
		}
		return DataSource.unknownVersion();
	}

	/**
	 * Reads digits up to the first non-digit: "3rc1" gives 3, "rc" gives 0; long digit runs wrap
	 * as int arithmetic does.
	 */
	protected static int parseLeadingInt(String str)
	{
		final int len = str.length();
		int value = 0;
		for (int i = 0; i < len; ++i) {
			char c = str.charAt(i);
			if (c > '9' || c < '0') {
				break;
			}
			value = (value * 10) + (c - '0');
		}
		return value;
	}

    public static final void throwInternalError() {
        throw new RuntimeException("Internal error: this code path should never get executed");
    }
}
