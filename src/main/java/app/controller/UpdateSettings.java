package app.controller;

public class UpdateSettings
{
	/**
	 * Shared mutable defaults: two separate enabled fields, both starting false.
	 */
	public static String domain = "platform.example";
	public static Boolean enabledBoxed = false;
	public static boolean enabled = false;
}
