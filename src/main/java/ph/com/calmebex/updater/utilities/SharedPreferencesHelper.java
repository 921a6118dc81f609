/*
 * Stores the latest main update as JSON object text and the related updates as JSON array text in
 * a private preferences file, and rebuilds UpdateObject values from them through UpdaterService
 * mappers. The first getInstance call creates the one shared instance, and later calls return it
 * and ignore their context. Each reader falls back to an empty object or list when nothing is
 * stored or the stored text fails to parse.
 */
package ph.com.calmebex.updater.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ph.com.calmebex.updater.R;
import ph.com.calmebex.updater.UpdaterService;
import ph.com.calmebex.updater.model.UpdateObject;

public class SharedPreferencesHelper {

    private static final String MAIN_UPDATE = "main_update";
    private static final String RELATED_UPDATES = "related_updates";

    private static SharedPreferencesHelper sInstance;
    private SharedPreferences mSharedPreferences;

    private SharedPreferencesHelper(Context context) {
        // Private mode limits the file to this app. The file name comes from a string resource, so
        // changing that resource points at a different, empty file.
        mSharedPreferences = context.getSharedPreferences(
                context.getString(R.string.updater_string_app_name), Context.MODE_PRIVATE);
    }

    public static SharedPreferencesHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SharedPreferencesHelper(context);
        }

        return sInstance;
    }

    /**
     * Lists the main update's package first, then the related ones in stored order. For example,
     * main A with related B and C gives [A, B, C]. With no main update stored, the first entry is
     * whatever package_name a new UpdateObject holds.
     */
    public List<String> getAllPackageNames() {
        List<String> packageNames = new ArrayList<>();

        List<UpdateObject> allUpdates = getRelatedUpdates();
        allUpdates.add(0, getMainUpdate());

        for (UpdateObject update : allUpdates) {
            packageNames.add(update.package_name);
        }

        return packageNames;
    }

    public UpdateObject getMainUpdate() {
        String mainUpdateString = mSharedPreferences.getString(MAIN_UPDATE, null);
        UpdateObject mainUpdate;

        // isEmpty covers both a missing key (the null default) and an empty stored string, and
        // either one yields a blank UpdateObject instead of null.
        if (TextUtils.isEmpty(mainUpdateString)) {
            mainUpdate = new UpdateObject();
        } else {
            try {
                mainUpdate = UpdaterService.mapMainJsonObjectToUpdateObject(new JSONObject(mainUpdateString));
            } catch (JSONException e) {
                e.printStackTrace();
                mainUpdate = new UpdateObject();
            }
        }

        return mainUpdate;
    }

    public void setMainUpdate(JSONObject mainUpdate) {
        // commit() writes synchronously before returning, so an immediate getMainUpdate reads back
        // this toString text.
        mSharedPreferences.edit().putString(MAIN_UPDATE, mainUpdate.toString()).commit();
    }

    public ArrayList<UpdateObject> getRelatedUpdates() {
        ArrayList<UpdateObject> relatedUpdates;

        String relatedUpdatesString = mSharedPreferences.getString(RELATED_UPDATES, null);
        if (TextUtils.isEmpty(relatedUpdatesString)) {
            relatedUpdates = new ArrayList<>();
        } else {
            try {
                relatedUpdates = UpdaterService
                        .mapRelatedJsonArrayToComponentUpdateArrayList(new JSONArray(relatedUpdatesString));
            } catch (JSONException e) {
                // Related updates that fail to parse become an empty list, the same as when the
                // key is absent.
                e.printStackTrace();
                relatedUpdates = new ArrayList<>();
            }
        }

        return relatedUpdates;
    }

    public void setRelatedUpdates(JSONArray relatedUpdates) {
        // Replaces the whole stored array; entries are not merged with earlier ones.
        mSharedPreferences.edit().putString(RELATED_UPDATES, relatedUpdates.toString()).commit();
    }
}
