// Stand-in for the host's own wow_group.logging.WOWGroupLogger: it writes to standard error.
package wow_group.logging;

public class WOWGroupLogger {
	
	/**
	 * Writes one line "level key=value" to standard error.
	 */
	public static void logMeta(LogLevel level, String key, String value) {
		System.err.println(level + " " + key + "=" + value);
	}
}
