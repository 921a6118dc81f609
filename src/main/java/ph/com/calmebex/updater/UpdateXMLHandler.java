package ph.com.calmebex.updater;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ph.com.calmebex.updater.model.UpdateObject;

/**
 * This is a SAX handler.
 * <p>
 * This class implements the {@link ContentHandler} interface handling
 * {@link Attributes} parsed within a XML formatted data. This parses the data
 * returned by the server on whether a new update is available.
 * <p>
 * Notable, the update XML looks like this:
 * <code>
 * &ltupdates>
 * &ltupdate type="main|...">
 * 		&ltversion_code>'Integer'&lt/version_code>
 * 		&ltapplication_name>'String'&lt/application_name>
 * 		&ltmin_sdk_version>'Integer'&lt/min_sdk_version>
 * 		&ltbaseline_version>'Integer'&lt/baseline_version>
 * 		&ltdescription>'String'&lt/description>
 * 		&ltfilesize>'Long'&lt/filesize>
 * 		&ltchecksum>'String'&lt/checksum>
 * 		&lturl>'String'&lt/url>
 * 		&ltimg_url>'String'&lt/img_url>
 * 		&ltpackage_name>'String'&lt/package_name>
 * 		&ltdisable>'Boolean'&lt/disable>
 * 		&ltis_whitelisted>'Integer'&lt/is_whitelisted>
 * &lt/update>
 * &lt/updates>
 * </code>
 */
public class UpdateXMLHandler extends DefaultHandler {

	/**
	 * Constructor
	 */
	public UpdateXMLHandler() {
		this.mComponentUpdateList = new ArrayList<UpdateObject>();
	}

	/**
	 * Get the list of objects of {@link UpdateObject} class.
	 * 
	 * @return A List of {@link UpdateObject}.
	 */
	public ArrayList<UpdateObject> getComponentUpdateList() {
		return this.mComponentUpdateList;
	}

	/**
	 * Returns null until a closing 'update' element whose type attribute was "main" has been
	 * parsed. If several main updates appear, only the last one is kept.
	 */
	public UpdateObject getMainUpdate() {
		return this.mMainUpdate;
	}

	/**
	 * Set to true once the closing 'updates' element has been reached.
	 */
	private boolean mParseComplete = false;

	/**
	 * Return the value of {@link mParseComplete}.
	 * 
	 * @return true once the closing 'updates' element has been parsed, otherwise false.
	 */
	public boolean isParseComplete() {
		return this.mParseComplete;
	}

	/**
	 * This simply determines whether the currently parsed XML data is within an
	 * update element.
	 */
	private boolean mInUpdateElement = false;

	/**
	 * If the update is the main update of the center. Otherwise, this is false.
	 */
	private boolean mUpdateTypeMain = false;

	/**
	 * Simple enumeration of the different types of elements within a single
	 * update element.
	 */
	enum Element {
		NAME, VERSION, MIN_SDK, PACKAGE_NAME, BASELINE_VERSION, URL, FILE_SIZE, PHOTO_URL, DESCRIPTION, DISABLE, CHECKSUM, WHITE_LISTED
	}

	/**
	 * Hold the current element being processed.
	 */
	private Element mCurrentElement = null;

	private Element mInCharacterElement = null;

	private UpdateObject mMainUpdate = null;

	/**
	 * This holds a list of the non-main objects of type {@link UpdateObject}
	 * parsed from the XML file.
	 */
	private ArrayList<UpdateObject> mComponentUpdateList = null;

	/**
	 * Holds the current update that is being parsed.
	 */
	private UpdateObject mCurrentUpdate = null;

	private String entry;

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) {

		// Starts parsing an update element.
		if (localName.equals("update")) {
			
			// Instantiate a new update element.
			mCurrentUpdate = new UpdateObject();

			// Marks that we are in an update element.
			mInUpdateElement = true;

			// The type attribute must be present. If it is missing, getValue returns null and this
			// line throws. Any value other than "main" is treated as "related".
			if (attributes.getValue("type").equals("main")) {
				
				mUpdateTypeMain = true;
				mCurrentUpdate.type = "main";
				
			}
			else { 
				
				mUpdateTypeMain = false;
				mCurrentUpdate.type = "related";
				
			}
			

		}
		else if (mInUpdateElement) {

			// Child elements are only recognised inside an 'update' element. Unknown tags leave
			// mCurrentElement as it was, which is null after any closing tag.
			if (localName.equals("application_name")) {
				
				// Update name to be parsed.
				mCurrentElement = Element.NAME;

			}
			else if (localName.equals("version_code")) {
				
				// Update version to be parsed.
				mCurrentElement = Element.VERSION;

			}
			else if (localName.equals("min_sdk_version")) {
				
				// Update minimum SDK version to be parsed.
				mCurrentElement = Element.MIN_SDK;

			}
			else if (localName.equals("package_name")) {
				
				// Update package name to be parsed.
				mCurrentElement = Element.PACKAGE_NAME;

			}
			else if (localName.equals("baseline_version")) {
				
				// Update baseline version to be parsed.
				mCurrentElement = Element.BASELINE_VERSION;

			}
			else if (localName.equals("url")) {
				
				// Update APK url to be parsed.
				mCurrentElement = Element.URL;

			}
			else if (localName.equals("filesize")) {
				
				// Update file size to be parsed.
				mCurrentElement = Element.FILE_SIZE;

			}
			else if (localName.equals("img_url")) {
				
				// Update photo url to be parsed.
				mCurrentElement = Element.PHOTO_URL;

			}
			else if (localName.equals("description")) {
				
				// Update description to be parsed.
				mCurrentElement = Element.DESCRIPTION;

			}
			else if (localName.equals("disable")) {
				
				// Update disable property to be parsed.
				mCurrentElement = Element.DISABLE;

			}
			else if (localName.equals("checksum")) {
				
				// Update checksum property to be parsed.
				mCurrentElement = Element.CHECKSUM;

			}
			else if (localName.equals("is_whitelisted")) {

				// Update whitelist property to be parsed.
				mCurrentElement = Element.WHITE_LISTED;

			}

		}

	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {

		// Signal that the process is complete.
		if (localName.equals("updates")) {
			
			// No return here, so the reset below also runs for the closing 'updates' tag.
			mParseComplete = true;

		}
		
		// This signals that the end of an element has been encountered.
		mCurrentElement = null;

		// This marks the end of an update element.
		if (localName.equals("update")) {

			if (mUpdateTypeMain) 
				mMainUpdate = mCurrentUpdate;
			
			else
				mComponentUpdateList.add(mCurrentUpdate);
			
			// Set this to false since we are no longer in 'update' element.
			mInUpdateElement = false;
			
			// Set this to false since we are no longer in 'update' element.
			mUpdateTypeMain = false;
			
			// Set this to be null since it has been stored.
			mCurrentUpdate = null;

			// Resetting this makes the first text chunk of the next update start a fresh entry.
			// Without it, an element of the same kind could be appended to the previous update's
			// text.
			mInCharacterElement = null;

		}

	}

	@Override
	public void characters(char ch[], int start, int length) {

		if (mInUpdateElement) {

			if (mCurrentElement != null) {

				// Text of one element may arrive in several chunks; append them.
				if (mInCharacterElement != null && mInCharacterElement == mCurrentElement)
					entry = entry.concat(new String(ch, start, length));

				else {
					// mInCharacterElement is not cleared when a different element closes. Two
					// consecutive elements of the same kind inside one update therefore join their
					// text, for example "ab" then "cd" gives "abcd".
					mInCharacterElement = mCurrentElement;
					entry = new String(ch, start, length);
				}

				// This runs on every chunk with the text gathered so far, so each field ends up
				// holding the full text. Numeric fields are parsed on each partial chunk. A value
				// split as "12" and "34" is parsed as 12, then as 1234.
				switch (mCurrentElement) {
				case NAME:

					mCurrentUpdate.name = entry;
					break;

				case VERSION:

					// Throws NumberFormatException on empty or non-numeric text, which ends the
					// parse. Surrounding whitespace is not trimmed.
					mCurrentUpdate.versionCode = Integer.parseInt(entry);
					break;

				case MIN_SDK:

					mCurrentUpdate.minSdkVersion = Integer.parseInt(entry);
					break;

				case PACKAGE_NAME:

					mCurrentUpdate.package_name = entry;
					break;

				case BASELINE_VERSION:

					mCurrentUpdate.baseline_version = Integer.parseInt(entry);
					break;

				case URL:

					mCurrentUpdate.url = entry;
					Log.d("XMLHandler", entry);
					break;

				case FILE_SIZE:

					mCurrentUpdate.fileSize = Long.parseLong(entry);
					break;

				case PHOTO_URL:

					mCurrentUpdate.photoUrl = entry;
					break;

				case DESCRIPTION:

					mCurrentUpdate.description = entry;
					break;

				case DISABLE:

					// Only "true", in any letter case, gives true. Every other value gives false.
					mCurrentUpdate.disableCurrentVersion = Boolean.parseBoolean(entry);
					break;

				case CHECKSUM:

					mCurrentUpdate.checksum = entry;
					break;
				case WHITE_LISTED:

					// Only the exact value 1 marks the update as whitelisted. Other integers give
					// false, and non-numeric text throws.
					mCurrentUpdate.isWhiteListed = Integer.parseInt(entry) == 1 ? true : false;
					break;

				}

			}

		}

	}

}
