/*
 * Shows one video article as a page: newInstance packs the Article's text fields and video id into
 * arguments, onCreate reads them back, and onCreateView binds the layout, wires the player's event
 * emitter to listener classes in this package and fills the text views. Those listeners share this
 * fragment's package-private fields, such as eventEmitter, imaComponent, imaSdkFactory,
 * adsRequested and title, and read them when events fire, so the fields must be set before the
 * player starts emitting. Playback is paused when the fragment pauses or its page is hidden, and
 * the host activity must be an ArticleActivity.
 */
package ph.com.calmebex.headlines.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brightcove.ima.GoogleIMAComponent;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.media.Catalog;
import com.brightcove.player.mediacontroller.BrightcoveMediaController;
import com.brightcove.player.model.Video;
import com.brightcove.player.view.BrightcoveVideoView;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

import app.logging.Logger;
import ph.com.calmebex.headlines.R;
import ph.com.calmebex.headlines.activity.ArticleActivity;
import ph.com.calmebex.headlines.helper.BodyTextFormatter;
import ph.com.calmebex.headlines.helper.CategoryBackgrounds;
import ph.com.calmebex.headlines.helper.DateFormatter;
import ph.com.calmebex.headlines.model.Article;

/**
 * This Fragment is used to display the Video.
 */
public class VideoFragment extends Fragment {

    @Bind(R.id.headlines_brightcove_video_view) BrightcoveVideoView mBrightcoveVideoView;
    @Bind(R.id.headlines_video_textview_title) TextView mTextViewTitle;
    @Bind(R.id.headlines_video_textview_category) TextView mTextViewCategory;
    @Bind(R.id.headlines_video_textview_source) TextView mTextViewSource;
    @Bind(R.id.headlines_video_textview_author) TextView mTextViewAuthor;
    @Bind(R.id.headlines_video_textview_releasedate) TextView mTextViewReleaseDate;
    @Bind(R.id.headlines_video_textview_body) TextView mTextViewBody;

    /**
     * title is package-private so that VideoPlayListener can send it with the play analytics
     * event.
     */
    String title;
    private String body;
    private String excerpt;
    private String publishedAt;
    private String category;
    private String source;
    private String author;
    private String videoId;

    /**
     * Set in onCreateView; pausePlayback and AdsRequestListener dereference these, so neither may
     * run before the view is created.
     */
    GoogleIMAComponent imaComponent;
    EventEmitter eventEmitter;
    ImaSdkFactory imaSdkFactory;
    public Video video;
    private Catalog catalog;

    /**
     * Guards AdsRequestListener so ad requests are built only once; the flag is set there and
     * cleared in onCreate.
     */
    boolean adsRequested = false;

    /**
     * Factory method to create a new Fragment instance using the arguments passed via
     * a bundle.
     * @param article The article that holds the details to display in the Video view.
     * @return Instance of the Fragment, namely the VideoFragment
     */
    public static VideoFragment newInstance(Article article) {
        // Uses the same argument scheme as ArticleFragment, with the video id in place of the
        // image and link; the keys must match those read in onCreate.
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString("title", article.getFormattedTitle());
        args.putString("body", article.getFormattedBody());
        args.putString("excerpt", article.getFormattedDescription());
        args.putString("publishedAt", article.getPublishedAt());
        args.putString("category", article.getCategory());
        args.putString("source", article.getSource());
        args.putString("author", article.getAuthor());
        args.putString("videoId", article.getVideoId());
        fragment.setArguments(args);
        return fragment;
    }

    public VideoFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getArguments().getString("title");
        body = getArguments().getString("body");
        excerpt = getArguments().getString("excerpt");
        publishedAt = getArguments().getString("publishedAt");
        category = getArguments().getString("category");
        source = getArguments().getString("source");
        author = getArguments().getString("author");
        videoId = getArguments().getString("videoId");

        // Clearing the flag lets the first adsRequestForVideo event after creation build requests
        // again.
        adsRequested = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.headlines_layout_fragment_video, container, false);
        ButterKnife.bind(this, view);

        // Set up the Brightcove Video Cloud account.
        mBrightcoveVideoView.getAnalytics().setAccount("YOUR_BRIGHTCOVE_ACCOUNT_ID");

        // Get the event emitter of the video view.
        eventEmitter = mBrightcoveVideoView.getEventEmitter();

        // Access token for the video catalogue.
        catalog = new Catalog("YOUR_BRIGHTCOVE_CATALOG_TOKEN" );

        // Registered on the emitter obtained above: full-screen events toggle the orientation and
        // toolbar, and each play event is sent to analytics.
        eventEmitter.on("enterFullScreen", new FullScreenEnterListener(this));
        eventEmitter.on("exitFullScreen", new FullScreenExitListener(this));
        eventEmitter.on("play", new VideoPlayListener(this));

        // Force portrait view at all times.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ((ArticleActivity)getActivity()).toolbar.setVisibility(View.VISIBLE);

        // The factory must exist before adsRequestForVideo fires, because AdsRequestListener uses
        // it to build the container and the requests.
        imaSdkFactory = ImaSdkFactory.getInstance();

        /**
         * Register the listeners that set up and request the ads.
         */
        eventEmitter.on("didSetSource", new SourceSetListener(this));
        // didSetSource lets AdsConfig configure ads on this emitter, and adsRequestForVideo is
        // answered by AdsRequestListener with the built request list.
        eventEmitter.on("adsRequestForVideo", new AdsRequestListener(this));

        /**
         * Create the ima sdk component which handles
         * the loading and displaying of the IMA ads.
         */
        imaComponent = new GoogleIMAComponent(mBrightcoveVideoView, eventEmitter);

        BrightcoveMediaController mediaController = new BrightcoveMediaController(mBrightcoveVideoView);
        mBrightcoveVideoView.setMediaController(mediaController);
        // Loads the video by id asynchronously; VideoLoadListener adds it to the view or shows
        // the error.
        catalog.findVideoByID(videoId, new VideoLoadListener(this));

        // HTML-compliant displays
        mTextViewTitle.setText(Html.fromHtml(title).toString().trim());
        // category must be non-null, because toUpperCase on null throws and aborts view creation.
        mTextViewCategory.setText(category.toUpperCase());
        mTextViewSource.setText(source);
        mTextViewReleaseDate.setText(DateFormatter.formatDate(publishedAt));

        // Unlike ArticleFragment, the text passes through BodyTextFormatter before HTML is
        // stripped; the excerpt is used when the body is null or empty.
        if (body != null && !("".equals(body))) {
            mTextViewBody.setText(Html.fromHtml(BodyTextFormatter.formatBody(body)).toString().trim());
        } else {
            mTextViewBody.setText(Html.fromHtml(BodyTextFormatter.formatBody(excerpt)).toString().trim());
        }

        // The author line is shown only for a non-empty name.
        if (author != null && !author.equals("")) {
            mTextViewAuthor.setText(author);
            mTextViewAuthor.setVisibility(View.VISIBLE);
        }

        CategoryBackgrounds.setCategoryBackground(category, mTextViewCategory);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Stops whatever is playing when the page leaves the foreground; this requires
        // onCreateView to have created imaComponent.
        super.onPause();
        Logger.logVerbose("Paused!");
        pausePlayback();
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        // The null check skips calls made before the view is bound, and only a hide pauses
        // playback; emitting exitFullScreen makes FullScreenExitListener restore portrait and the
        // toolbar.
        if (mBrightcoveVideoView != null && !isVisible) {
            pausePlayback();
            mBrightcoveVideoView.getEventEmitter().emit("exitFullScreen");
            Logger.logVerbose("User has moved to another view!");
            Logger.logVerbose("mGoogleIMAComponent.getVideoAdPlayer().isPlaying()? : " + imaComponent.getVideoAdPlayer().isPlaying());
            Logger.logVerbose("mBrightcoveVideoView isPlaying? : " + mBrightcoveVideoView.isPlaying());
        }
    }

    private void pausePlayback() {
        // The ad player is checked first, so while an ad plays only the ad is paused and the
        // content player is left alone; if neither is playing, nothing happens.
        if (imaComponent.getVideoAdPlayer().isPlaying()) {
            imaComponent.getVideoAdPlayer().pause();
        } else if (mBrightcoveVideoView.isPlaying()) {
            mBrightcoveVideoView.pause();
        }
    }
}
