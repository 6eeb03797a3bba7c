// Stand-in for the host's own wow_group.logging.LogLevel.
package wow_group.logging;

public enum LogLevel {
	User
}
