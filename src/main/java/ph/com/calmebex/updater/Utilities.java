package ph.com.calmebex.updater;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.List;

import ph.com.calmebex.updater.model.UpdateObject;

public class Utilities {
    private static final String TAG = "Utilities";
	/**
	 * Check whether external SD card is available.
	 * 
	 * @return <code>true</code> if SD Card is present, <code>false</code>
	 *         otherwise.
	 */
	public static boolean isSdPresent() {
		// TODO check permissions
		String extSdState = Environment.getExternalStorageState();
		// Only an exact MEDIA_MOUNTED match counts as present, so a read-only mount reports false.
		String mounted = Environment.MEDIA_MOUNTED;
		return extSdState.equals(mounted);
	}

	/**
	 * Check the external SD card space.
	 * 
	 * @return the available space of external SD card.
	 */
	public static double checkSdSpace() {
		File sdcard = Environment.getExternalStorageDirectory();
		StatFs sf = new StatFs(sdcard.getPath());
		// Doubles keep blocks * blockSize from overflowing int: 4096-byte blocks times 1,000,000
		// blocks is 4,096,000,000 bytes, which is past int range.
		@SuppressWarnings("deprecation")
		double blockSize = sf.getBlockSize();
		@SuppressWarnings("deprecation")
		double blocks = sf.getAvailableBlocks();
		double sdAvailSize = blocks * blockSize;
		return sdAvailSize;
	}

	/**
	 * Check the phone memory space.
	 * 
	 * @return The available space of phone memory.
	 */
	public static double checkPhoneSpace() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		@SuppressWarnings("deprecation")
		double blockSize = stat.getBlockSize();
		@SuppressWarnings("deprecation")
		double blocks = stat.getAvailableBlocks();
		double internalAvailSize = blocks * blockSize;
		return internalAvailSize;
	}

	/**
	 * Check whether a file exists in a given path.
	 * 
	 * @return <code>true</code> if exists, <code>false</code> otherwise.
	 */
	public static boolean checkFileExists(String path) {
		File file = new File(path);
		return file.exists();
	}

	/**
	 * Check the size of a file.
	 * 
	 * @return file length
	 */
	public static long checkFileSize(String path) {
		File file = new File(path);
		return file.length();
	}

	/**
	 * Take the download file size specified by the server and convert it to
	 * MegaBytes.
	 * 
	 * @param size
	 *            filesize of the download file.
	 * @return filesize of the download file in MBs.
	 */
	public static double convertServerFileSize(double size) {
		double finalSize = 0;
		double MegaByte = 1048576;
		finalSize = size / MegaByte;
		// Rounds half up to two decimals. For example, 1,500,000 bytes / 1,048,576 = 1.4305, and
		// floor(143.05 + 0.5) / 100 = 1.43.
		finalSize = Math.floor(finalSize * 100 + 0.5) / 100;
		return finalSize;
	}

	/**
	 * Check whether there is enough memory in the external SD card to process
	 * the download files list. A default value of 512kb is used whenever
	 * necessary.
	 * 
	 * @param downloadFiles
	 *            the updates to be downloaded.
	 * @return <code>true</code> if there is enough memory available to
	 *         download all files from list, <code>false</code> otherwise.
	 */
	public static boolean isSDCardMemoryAvailable(List<UpdateObject> downloadFiles) {
		boolean available = false;
		// 512 KiB (524,288 bytes) is held back. With 10 MiB (10,485,760 bytes) free, the downloads
		// must total at most 9,961,472 bytes. An empty list totals 0 and passes unless free space
		// is below the margin.
		final double margin = 512 * 1024;
		double totalFilesize = 0;
		double sdCardAvailSize = 0;
		for (UpdateObject update : downloadFiles) {
			totalFilesize += update.fileSize;
		}
		sdCardAvailSize = Utilities.checkSdSpace();
		sdCardAvailSize = sdCardAvailSize - margin;
		// Exactly filling the remaining space still counts as enough.
		if (sdCardAvailSize >= totalFilesize) {
			available = true;
		}
		return available;
	}

    /**
     * Check whether there is enough memory in the external SD card to process
     * the download files list. A default value of 512kb is used whenever
     * necessary.
     *
     * @param update a download file.
     * @return <code>true</code> if there is enough memory available to
     *         download the file, <code>false</code> otherwise.
     */
    public static boolean isSDCardMemoryAvailable(UpdateObject update) {
        boolean available = false;
        // This uses the same 524,288-byte reserve as the list version, applied to one file.
        final double margin = 512 * 1024;
        double totalFilesize = 0;
        double sdCardAvailSize = 0;
        totalFilesize += update.fileSize;
        sdCardAvailSize = Utilities.checkSdSpace();
        sdCardAvailSize = sdCardAvailSize - margin;
        if (sdCardAvailSize >= totalFilesize) {
            available = true;
        }
        return available;
    }

	/**
	 * Check whether there is enough memory in the phone to process the download
	 * file list. A default value of 512kb is used whenever necessary.
	 * 
	 * @param downloadFiles
	 *            the updates to be downloaded.
	 * @return <code>true</code> if there is enough memory available to
	 *         download all files from list, <code>false</code> otherwise.
	 */
	public static boolean isPhoneMemoryAvailable(List<UpdateObject> downloadFiles) {
		boolean available = false;
		final double margin = 512 * 1024;
		double totalFilesize = 0;
		double phoneAvailSize = 0;
		for (UpdateObject update : downloadFiles) {
			totalFilesize += update.fileSize;
		}
		phoneAvailSize = Utilities.checkPhoneSpace();
		phoneAvailSize = phoneAvailSize - margin;
        // The logged figure is the free space before the margin is subtracted.
        Log.d(TAG, "phone space: " + Utilities.checkPhoneSpace());
        Log.d(TAG, "download size: " + totalFilesize);
		if (phoneAvailSize >= totalFilesize) {
			available = true;
		}
		return available;
	}

    /**
     * Check whether there is enough memory in the phone to process the download
     * file list. A default value of 512kb is used whenever necessary.
     *
     * @param update a download file.
     * @return <code>true</code> if there is enough memory available to
     *         download the file, <code>false</code> otherwise.
     */
    public static boolean isPhoneMemoryAvailable(UpdateObject update) {
        boolean available = false;
        final double margin = 512 * 1024;
        double totalFilesize = 0;
        double phoneAvailSize = 0;
        totalFilesize += update.fileSize;
        phoneAvailSize = Utilities.checkPhoneSpace();
        phoneAvailSize = phoneAvailSize - margin;
        Log.d(TAG, "phone space: " + Utilities.checkPhoneSpace());
        Log.d(TAG, "download size: " + totalFilesize);
        if (phoneAvailSize >= totalFilesize) {
            available = true;
        }
        return available;
    }

	/***
	 * Validate SHA-1 Checksum of downloaded Update file.
	 * 
	 * @param filepath
	 *            path of the file whose checksum is to be checked.
	 * @param checksum
	 *            expected checksum as a hex string.
	 * @return <b>TRUE</b> if browsed file is equal to checksum
	 */
	public static boolean isCheckSumEqual(String filepath, String checksum) {
		try (InputStream is = new FileInputStream(filepath)) {
			byte[] buffer = new byte[1024];
			// Any exception, such as a missing file or an unavailable algorithm, returns false.
			MessageDigest complete = MessageDigest.getInstance("SHA1");
			int numRead;
			do {
				// The loop ends at -1, and zero-length reads add nothing to the digest.
				numRead = is.read(buffer);
				if (numRead > 0) {
					complete.update(buffer, 0, numRead);
				}
			} while (numRead != -1);
			String calculatedHex = "";
			for (byte b : complete.digest()) {
				// Adding 0x100 forces three hex digits, and substring(1) drops the leading 1. Each
				// byte therefore yields exactly two lowercase digits: 0x0a becomes "10a", then
				// "0a".
				calculatedHex += Integer.toString((b & 0xff) + 0x100, 16).substring(1);
			}
			// The comparison is case-sensitive, so the expected checksum must be lowercase hex. A
			// null checksum gives false.
			return (calculatedHex.equals(checksum));
		} catch (Exception e) {
			return false;
		}
	}
}
