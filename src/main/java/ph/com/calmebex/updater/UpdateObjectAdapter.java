/*
 * Binds a list of UpdateObject entries to rows of the updater_app_item layout. Each row's icons,
 * labels and progress views are chosen from the object's type, whitelist flag and download state.
 * getView inflates a row only when no recycled view is offered. initializeViews looks up the child
 * views once and keeps them in a ViewHolder stored as the row's tag, and populateViews then fills
 * that holder. The Download and Cancel controls call back into the static mActivity, cast to
 * UpdaterListActivity, so the adapter must be built with that activity.
 */
package ph.com.calmebex.updater;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import ph.com.calmebex.updater.model.UpdateObject;

/**
 * An adapter for a list that shows information about the Update Object such as Name, Downloaded status, etc.
 */
public class UpdateObjectAdapter extends ArrayAdapter<UpdateObject> {

    /**
     * Same list handed to the ArrayAdapter superclass; getView reads it by position.
     */
    private List<UpdateObject> mItems;
    /**
     * Static, so every adapter instance and every row listener uses the activity passed to the
     * most recent constructor.
     */
    static Activity mActivity;
    private static final String TAG = "UpdateObjectAdapter";

    public UpdateObjectAdapter(Activity activity, int resource, List<UpdateObject> objects) {
        super(activity, resource, objects);
        this.mItems = objects;
        mActivity = activity;
    }

    /**
     * Must run once for each newly inflated row before populateViews, which reads every view
     * through the holder; storing the holder as the row's tag lets a recycled row get it back
     * without more findViewById calls.
     */
    public static View initializeViews(ViewHolder holder, View row) {
        holder.imageviewAppIcon = (ImageView) row.findViewById(R.id.updater_app_item_imageview_icon);
        holder.imageviewIsUpdatedIcon = (ImageView) row.findViewById(R.id.updater_app_item_imageview_is_updated);
        holder.imageviewDownloadCancelIcon = (ImageView) row.findViewById(R.id.updater_app_item_imageview_download_cancel);
        holder.imageviewDownloadPendingIcon = (ImageView) row.findViewById(R.id.updater_app_item_imageview_download_pending);
        holder.textviewAppName = (TextView) row.findViewById(R.id.updater_app_item_textview_name);
        holder.textviewVersionName = (TextView) row.findViewById(R.id.updater_app_item_textview_version);
        holder.textviewFileSize = (TextView) row.findViewById(R.id.updater_app_item_textview_filesize);
        holder.textviewAppStatus = (TextView) row.findViewById(R.id.updater_app_item_textview_status);
        holder.textviewMainAppDescription = (TextView) row.findViewById(R.id.updater_app_item_textview_main_app_description);
        holder.textviewRelatedAppDescription = (TextView) row.findViewById(R.id.updater_app_item_textview_related_app_description);
        holder.textviewInGooglePlay = (TextView) row.findViewById(R.id.updater_app_item_textview_in_google_play);
        holder.textviewDownloadSelector = (TextView) row.findViewById(R.id.updater_app_item_textview_download_selector);
        holder.textviewInstallSelector = (TextView) row.findViewById(R.id.updater_app_item_texview_install_selector);
        holder.textviewDownloadProgress = (TextView) row.findViewById(R.id.updater_app_item_textview_download_percentage);
        holder.textviewBullet1 = (TextView) row.findViewById(R.id.updater_app_item_textview_bullet1);
        holder.textviewBullet2 = (TextView) row.findViewById(R.id.updater_app_item_textview_bullet2);
        holder.progressBarDownload = (ProgressBar) row.findViewById(R.id.updater_app_item_download_progressbar);
        row.setTag(holder);
        return row;
    }

    /**
     * Later blocks overwrite visibility set by earlier ones: the whitelist block first picks
     * download or install controls, then the status block (updated, then not downloaded, then
     * downloaded) sets the final state, so an updated app hides both selectors whatever its
     * whitelist flag.
     */
    public static View populateViews(final ViewHolder holder, final UpdateObject object, View row) {

        // Computed for every row but shown only in the whitelisted branch.
        double serverFileSize = Utilities.convertServerFileSize(object.fileSize);

        //Load app Icon or PhotoUrl
        if (object.photoUrl != null && object.photoUrl.equals(holder.imageviewAppIcon.getTag())) {
            // ImageView already contains photo. Don't load again.
        } else {
            // Tagging the icon with its URL lets the check above skip a reload when a recycled row
            // is bound again to the same photo; a null URL never matches, so such rows always
            // reset to the default icon.
            holder.imageviewAppIcon.setTag(object.photoUrl);
            // Skips loading when there is no photo URL; the row then shows the default icon.
            if (object.photoUrl != null && !object.photoUrl.isEmpty()) {
                // Picasso loads the image asynchronously and shows the default icon as a
                // placeholder until it arrives.
                Picasso.with(row.getContext()).load(object.photoUrl).placeholder(R.drawable.updater_default_icon).into(holder.imageviewAppIcon);
            } else {
                holder.imageviewAppIcon.setImageResource(R.drawable.updater_default_icon);
            }
        }

        holder.textviewAppName.setText(object.name);
        holder.textviewVersionName.setText("v" + object.versionCode);

        // Only "main" and "related" change the description views; any other type leaves both as
        // the recycled row last had them.
        if (object.type.equals("main")) {
            holder.textviewMainAppDescription.setVisibility(View.VISIBLE);
            holder.textviewRelatedAppDescription.setVisibility(View.GONE);
            holder.textviewMainAppDescription.setText(object.description);
        } else if (object.type.equals("related")) {
            holder.textviewMainAppDescription.setVisibility(View.GONE);
            holder.textviewRelatedAppDescription.setVisibility(View.VISIBLE);
            holder.textviewRelatedAppDescription.setText(object.description);
        }

        // Whitelisted apps get the file size and a Download control; others get an Install control
        // and the Google Play label instead.
        if (object.isWhiteListed) {
            holder.textviewBullet1.setVisibility(View.VISIBLE);
            holder.textviewFileSize.setVisibility(View.VISIBLE);
            holder.textviewDownloadSelector.setVisibility(View.VISIBLE);
            holder.textviewInstallSelector.setVisibility(View.GONE);
            holder.textviewInGooglePlay.setVisibility(View.GONE);
            // serverFileSize is a double, so Java's default double text is used: for example, 12.5
            // becomes "12.5mb".
            holder.textviewFileSize.setText(serverFileSize + "mb"); // Sets fileSize
        } else {
            holder.textviewBullet1.setVisibility(View.GONE);
            holder.textviewFileSize.setVisibility(View.GONE);
            holder.textviewDownloadSelector.setVisibility(View.GONE);
            holder.textviewInstallSelector.setVisibility(View.VISIBLE);
            holder.textviewInGooglePlay.setVisibility(View.VISIBLE);
        }

        // Detects the status of the downloaded file. (UPDATED, CANCEL, FRESH DOWNLOAD, PENDING, etc.)
        if (object.currentVersionUpdated) {

            // Checked first, so an app already at the current version shows the updated icon and
            // text even if its downloaded or downloading flags are set.
            holder.imageviewDownloadCancelIcon.setVisibility(View.GONE);
            holder.imageviewDownloadPendingIcon.setVisibility(View.GONE);
            holder.imageviewIsUpdatedIcon.setVisibility(View.VISIBLE);
            holder.progressBarDownload.setVisibility(View.GONE);
            holder.textviewAppStatus.setVisibility(View.VISIBLE);
            holder.textviewBullet2.setVisibility(View.VISIBLE);
            holder.textviewDownloadProgress.setVisibility(View.GONE);
            holder.textviewDownloadSelector.setVisibility(View.GONE);
            holder.textviewInstallSelector.setVisibility(View.GONE);
            holder.textviewAppStatus.setText(R.string.updater_string_updated);

        } else if (!object.downloaded) {

            // Starts from the idle look with only the Download control shown; the downloading
            // branch below overrides it while a download is running.
            holder.imageviewDownloadCancelIcon.setVisibility(View.GONE);
            holder.imageviewDownloadPendingIcon.setVisibility(View.GONE);
            holder.imageviewIsUpdatedIcon.setVisibility(View.GONE);
            holder.progressBarDownload.setVisibility(View.GONE);
            holder.textviewAppStatus.setVisibility(View.GONE);
            holder.textviewBullet2.setVisibility(View.GONE);
            holder.textviewDownloadProgress.setVisibility(View.GONE);
            holder.textviewDownloadSelector.setVisibility(View.VISIBLE);
            holder.textviewInstallSelector.setVisibility(View.GONE);

            // Example for a whitelisted app: download_progress 45 shows the cancel icon, the
            // downloading text, the bar at 45 and the label "45%".
            if (object.downloading) {

                String downloadPercentage = object.download_progress + "%";

                // A progress of 0 is shown as pending; any other value shows the cancel icon.
                if (object.download_progress == 0) {
                    holder.imageviewDownloadCancelIcon.setVisibility(View.GONE);
                    holder.imageviewDownloadPendingIcon.setVisibility(View.VISIBLE);
                    holder.textviewAppStatus.setText(R.string.updater_string_pending);
                } else if (object.download_progress > 0) {
                    // A negative progress matches neither branch, so both icons stay hidden from
                    // the reset above and the status text keeps its previous value.
                    holder.imageviewDownloadCancelIcon.setVisibility(View.VISIBLE);
                    holder.imageviewDownloadPendingIcon.setVisibility(View.GONE);
                    holder.textviewAppStatus.setText(R.string.updater_string_downloading);
                }

                // Non-whitelisted apps show no progress views while downloading, and the Google
                // Play label made visible by the whitelist block is hidden as well.
                if (!object.isWhiteListed) {
                    holder.imageviewDownloadCancelIcon.setVisibility(View.GONE);
                    holder.imageviewDownloadPendingIcon.setVisibility(View.GONE);
                    holder.progressBarDownload.setVisibility(View.GONE);
                    holder.textviewAppStatus.setVisibility(View.GONE);
                    holder.textviewBullet2.setVisibility(View.GONE);
                    holder.textviewDownloadProgress.setVisibility(View.GONE);
                    // Hides the Google Play label.
                    holder.textviewInGooglePlay.setVisibility(View.GONE);
                } else {

                    // These progress views are shown only here, for whitelisted apps that are
                    // downloading.
                    holder.progressBarDownload.setVisibility(View.VISIBLE);
                    holder.textviewAppStatus.setVisibility(View.VISIBLE);
                    holder.textviewBullet2.setVisibility(View.VISIBLE);
                    holder.textviewDownloadProgress.setVisibility(View.VISIBLE);

                    //Sets progressBarDownload Value
                    holder.progressBarDownload.setProgress(object.download_progress);
                    holder.textviewDownloadProgress.setText(downloadPercentage); // Sets progressBarDownload Number

                }
                // Hides the other status views
                holder.imageviewIsUpdatedIcon.setVisibility(View.GONE);
                // Both selectors are hidden while downloading, whether or not the app is
                // whitelisted.
                holder.textviewDownloadSelector.setVisibility(View.GONE);
                holder.textviewInstallSelector.setVisibility(View.GONE);
            }
        } else if (object.downloaded) {
            // Downloaded but not at the current version: only the Install control and the
            // downloaded status text remain.
            holder.imageviewDownloadCancelIcon.setVisibility(View.GONE);
            holder.imageviewDownloadPendingIcon.setVisibility(View.GONE);
            holder.imageviewIsUpdatedIcon.setVisibility(View.GONE);
            holder.progressBarDownload.setVisibility(View.GONE);
            holder.textviewAppStatus.setVisibility(View.VISIBLE);
            holder.textviewBullet2.setVisibility(View.VISIBLE);
            holder.textviewDownloadProgress.setVisibility(View.GONE);
            holder.textviewDownloadSelector.setVisibility(View.GONE);
            holder.textviewInstallSelector.setVisibility(View.VISIBLE);
            holder.textviewAppStatus.setText(R.string.updater_string_downloaded);
        }

        // Sets onClick actions for buttons: Download, Cancel Download
        holder.textviewDownloadSelector.setOnClickListener(new View.OnClickListener() {
            // Listeners are attached again on every bind, so a recycled row acts on the object it
            // currently shows, captured through the final parameter.
            @Override
            public void onClick(View v) {
                // This starts the download for the file.
                ((UpdaterListActivity)mActivity).downloadApp(object);
            }
        });

        holder.imageviewDownloadCancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Switches the row to the not-downloaded look at once, before
                // actionCancelAppDownload runs.
                holder.imageviewDownloadCancelIcon.setVisibility(View.GONE);
                holder.imageviewDownloadPendingIcon.setVisibility(View.GONE);
                holder.imageviewIsUpdatedIcon.setVisibility(View.GONE);
                holder.progressBarDownload.setVisibility(View.GONE);
                holder.textviewAppStatus.setVisibility(View.GONE);
                holder.textviewBullet2.setVisibility(View.GONE);
                holder.textviewDownloadProgress.setVisibility(View.GONE);
                holder.textviewDownloadSelector.setVisibility(View.VISIBLE);
                holder.textviewInstallSelector.setVisibility(View.GONE);

                // Cancels the download for the app.
                ((UpdaterListActivity)mActivity).actionCancelAppDownload(object);
            }
        });
        // Returns the same row it was given, which getView passes back to the list.
        return row;
    }

    /**
     * When the list offers convertView, its tag must already hold a holder from an earlier
     * initializeViews call; a fresh row is inflated only when none is offered.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Assign the view we are converting to a local variable
        View row = convertView;

        // First check to see if the view is null. if it is, we've got to inflate it
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the layout's root layout parameters are not applied
            // from the list.
            row = inflater.inflate(R.layout.updater_app_item, null);
            row = initializeViews(new ViewHolder(), row);
        }

        // Recycling the holder (based on convertView)
        ViewHolder holder = (ViewHolder) row.getTag();

        // Retrieved the updatable app in the specified position
        final UpdateObject object = mItems.get(position);

        // Safety Check: Ensures that object returns a non-null value.
        if (object == null) return row;

        // Reached only for a non-null item; a null item returns the row with whatever its previous
        // binding left in it.
        row = populateViews(holder, object, row);

        return row;
    }

    /**
     * Holds a row's child views so that binding does not search the layout again; its fields are
     * package-private and filled only by initializeViews.
     */
    public static class ViewHolder {
        ImageView imageviewAppIcon,
                imageviewDownloadCancelIcon,
                imageviewDownloadPendingIcon,
                imageviewIsUpdatedIcon;

        ProgressBar progressBarDownload;

        TextView textviewAppName,
                textviewAppStatus,
                textviewFileSize,
                textviewVersionName,
                textviewDownloadProgress,
                textviewDownloadSelector,
                textviewInstallSelector,
                textviewInGooglePlay,
                textviewMainAppDescription,
                textviewRelatedAppDescription,
                textviewBullet1,
                textviewBullet2;
    }

}
