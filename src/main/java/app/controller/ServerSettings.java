package app.controller;

public class ServerSettings
{
	/**
	 * Shared mutable defaults: the backup host switch and the enabled flag, both starting false.
	 */
	public static String domain = "platform.example";
	public static Boolean useBackupHost = false;
	public static boolean enabled = false;
}
