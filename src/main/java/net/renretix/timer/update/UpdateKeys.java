/*
 * Field names of the JSON version file read by VersionCallback.
 */
package net.renretix.timer.update;

public final class UpdateKeys {
	public static String keyVersion = "version";
	public static String keyUpdateCode = "updatecode";
	public static String keyVersionName = "version_name";
	public static String keyUpdateInfo = "updateinfo";
	public static String keyName = "name";
	public static String keyUrl = "url";
	/**
	 * Holds JSON text of an array of objects, each with a url entry naming a mirror.
	 */
	public static String keyFreeUrl = "free_url";
}
