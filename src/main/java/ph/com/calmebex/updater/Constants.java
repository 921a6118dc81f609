/*
 * Holds the updater's API key and the address of the update list.
 */
package ph.com.calmebex.updater;

public class Constants {

	public final static String UPDATER_API_KEY = "UPDATER_API_KEY_PLACEHOLDER";
	public static String UPDATER_URL = "https://updater.example/v1/updates.json";
}
