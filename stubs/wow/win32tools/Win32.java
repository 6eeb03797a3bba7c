// Stand-in for the host's own wow.win32tools.Win32. There is no Windows registry here: it reads
// a registry export in regedit's .reg text format from the file that the system property
// win32.registry names.
package wow.win32tools;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Win32 {
	
	// Windows registry root key HKEY_LOCAL_MACHINE
	private static final int HKEY_LOCAL_MACHINE = 0x80000002;
	
	// A string value line such as "X1"="0", with \\ and \" escaped inside the quotes
	private static final Pattern VALUE = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"=\"((?:[^\"\\\\]|\\\\.)*)\"");
	
	/**
	 * Returns the string value, or "" when the key or value is not in the export. Throws when no
	 * export is given or it can't be read, as reading the registry does off Windows.
	 */
	public static String readRegistryValueString(int hkey, String key, String valueName) throws IOException {
		String file = System.getProperty("win32.registry");
		if (file == null) {
			throw new IOException("No registry: the system property win32.registry is not set");
		}
		if (hkey != HKEY_LOCAL_MACHINE) {
			throw new IllegalArgumentException("Unknown root key " + Integer.toHexString(hkey));
		}
		String wanted = "[HKEY_LOCAL_MACHINE\\" + key + "]";
		boolean inKey = false;
		for (String line : Files.readAllLines(Path.of(file))) {
			line = line.strip();
			if (line.startsWith("[")) {
				inKey = line.equalsIgnoreCase(wanted);
				continue;
			}
			Matcher m = VALUE.matcher(line);
			if (inKey && m.matches() && unescape(m.group(1)).equalsIgnoreCase(valueName)) {
				return unescape(m.group(2));
			}
		}
		return "";
	}
	
	private static String unescape(String s) {
		return s.replaceAll("\\\\(.)", "$1");
	}
}
