/*
 * Serializable record for one update entry. It holds fields parsed from the update server's JSON
 * under the TAG_ keys, plus state worked out on the device, such as currentVersionUpdated and
 * selected. Lists of these records are written to a private file and read back, so changing the
 * fields affects stored data.
 */
package ph.com.calmebex.updater.model;

import java.io.Serializable;

public class UpdateObject implements Serializable {

	/**
	 * Changing this makes an already stored list fail to deserialize, and the service then treats
	 * the file as absent.
	 */
	private static final long serialVersionUID = 1L;

	public static final String TAG_TYPE = "type";
	public static final String TAG_UPDATES = "updates";
	public static final String TAG_UPDATE = "update";
	public static final String TAG_DISABLE = "disable";
	public static final String TAG_BASELINE_VERSION = "baseline_version";
	public static final String TAG_CHECKSUM = "checksum";
	public static final String TAG_DESCRIPTION = "description";
	public static final String TAG_FILE_SIZE = "filesize";
	public static final String TAG_NAME = "application_name";
	public static final String TAG_WHITELISTED = "is_whitelisted";
	public static final String TAG_PACKAGE_NAME = "package_name";
	public static final String TAG_PHOTO_URL = "img_url";
	public static final String TAG_URL = "url";
	public static final String TAG_VERSION = "version_code";
	public static final String TAG_MIN_SDK = "min_sdk_version";
	public static final String TAG_MANDATORY = "is_mandatory";

	/**
	 * Values for type; they also name the main object and related array keys in the JSON body.
	 */
	public static final String TYPE_MAIN = "main";
	public static final String TYPE_RELATED = "related";

	public int download_progress = 0;
	public String type;
	public boolean disableCurrentVersion;
	public int baseline_version;
	public String checksum;
	public String description;
	public long fileSize;
	public String name;
	public boolean isWhiteListed;
	public String package_name;
	public String photoUrl;
	public String url;
	public int versionCode;
	public int minSdkVersion;
	public boolean isMandatory;
	/**
	 * Starts true and is cleared for entries whose installed version is already current.
	 */
	public boolean selected = true;
	public boolean downloading = false;
	public boolean currentVersionUpdated;
	public boolean downloaded;
}
