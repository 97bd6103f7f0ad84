/*
 * Finds the program's data folder through the APPDATA environment variable and reads single
 * settings by key. Every getter reloads the whole properties file, so callers never need a refresh
 * step. getInt and getBoolean only parse what getString returns.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Where the program keeps its data, and the current settings: the user's
 * APPDATA/Peroterm/settings.properties when it exists, else defaultsettings.properties in the
 * working directory. Each call reads the file again, so a change on disk is seen at once.
 */
public final class AppPaths
{
	private AppPaths()
	{
	}

	/**
	 * The APPDATA folder; the program's own folder Peroterm lies in it.
	 */
	public static String getAppDataDir()
	{
		return System.getenv("APPDATA");
	}

	public static String getDataDir()
	{
		return getAppDataDir();
	}

	public static String getBaseDirectory()
	{
		return getAppDataDir();
	}

	/**
	 * @return the value, or null when the key is missing
	 */
	public static String getString(String key)
	{
		// With APPDATA unset, getenv gives null and the path becomes null/Peroterm/..., which does
		// not exist, so the defaults file is read instead.
		File userFile = new File(getAppDataDir() + "/Peroterm/settings.properties");
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream(userFile.exists() ? userFile : new File("defaultsettings.properties")))
		{
			settings.load(in);
		}
		catch (IOException e)
		{
			// A read failure is only printed; settings stay empty, so the lookup below yields
			// null.
			e.printStackTrace();
		}
		return settings.getProperty(key);
	}

	/**
	 * @throws NumberFormatException when the value is missing or no number
	 */
	public static int getInt(String key)
	{
		return Integer.parseInt(getString(key));
	}

	public static boolean getBoolean(String key)
	{
		// Only "true", in any case, gives true; a missing key gives false, not an error.
		return Boolean.parseBoolean(getString(key));
	}
}
