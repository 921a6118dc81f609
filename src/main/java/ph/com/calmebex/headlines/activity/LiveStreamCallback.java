package ph.com.calmebex.headlines.activity;

import android.view.View;

import app.logging.Logger;

import ph.com.calmebex.headlines.model.brightcove.BrightcoveCMSModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Answer of the live-stream check: the live video shows as a message over Watch; when there is
 * none (or no connection), the message stays hidden.
 */
final class LiveStreamCallback implements Callback<BrightcoveCMSModel> {

    final ArticleListActivity activity;

    LiveStreamCallback(ArticleListActivity activity) {
        this.activity = activity;
    }

    /**
     * The whole model goes to showLiveStream, which decides what the Watch message shows.
     */
    @Override public final void success(BrightcoveCMSModel liveStream, Response response) {
        activity.showLiveStream(liveStream);
    }

    /**
     * A failed check is only logged. It clears the fetching flag and hides the message, so no live
     * video is offered.
     */
    @Override public final void failure(RetrofitError error) {
        Logger.logDebug("Fetching the live stream status failed.");
        activity.mFetchingLiveStream = false;
        activity.mTextViewMessageLiveStreamAvailable.setVisibility(View.GONE);
    }
}
