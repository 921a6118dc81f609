/*
 * Connects VideoFragment to its inflated layout: bind looks up the video view and six text views
 * by id in the source, casts each to its field's type and stores it on the fragment, and unbind
 * sets the same seven fields back to null. No click handlers are bound here.
 */
package ph.com.calmebex.headlines.fragment;

import android.view.View;

import butterknife.ButterKnife;

import ph.com.calmebex.headlines.R;

public class VideoFragment$$ViewBinder<T extends ph.com.calmebex.headlines.fragment.VideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with an error naming the quoted field if the video layout lacks that id,
    // so the ids must stay in step with the layout file.
    view = finder.findRequiredView(source, R.id.headlines_brightcove_video_view, "field 'mBrightcoveVideoView'");
    target.mBrightcoveVideoView = finder.castView(view, R.id.headlines_brightcove_video_view, "field 'mBrightcoveVideoView'");
    view = finder.findRequiredView(source, R.id.headlines_video_textview_title, "field 'mTextViewTitle'");
    target.mTextViewTitle = finder.castView(view, R.id.headlines_video_textview_title, "field 'mTextViewTitle'");
    view = finder.findRequiredView(source, R.id.headlines_video_textview_category, "field 'mTextViewCategory'");
    target.mTextViewCategory = finder.castView(view, R.id.headlines_video_textview_category, "field 'mTextViewCategory'");
    view = finder.findRequiredView(source, R.id.headlines_video_textview_source, "field 'mTextViewSource'");
    target.mTextViewSource = finder.castView(view, R.id.headlines_video_textview_source, "field 'mTextViewSource'");
    view = finder.findRequiredView(source, R.id.headlines_video_textview_author, "field 'mTextViewAuthor'");
    target.mTextViewAuthor = finder.castView(view, R.id.headlines_video_textview_author, "field 'mTextViewAuthor'");
    view = finder.findRequiredView(source, R.id.headlines_video_textview_releasedate, "field 'mTextViewReleaseDate'");
    target.mTextViewReleaseDate = finder.castView(view, R.id.headlines_video_textview_releasedate, "field 'mTextViewReleaseDate'");
    view = finder.findRequiredView(source, R.id.headlines_video_textview_body, "field 'mTextViewBody'");
    target.mTextViewBody = finder.castView(view, R.id.headlines_video_textview_body, "field 'mTextViewBody'");
  }

  @Override public void unbind(T target) {
    // After unbind, mBrightcoveVideoView is null, which is the condition
    // VideoFragment.setUserVisibleHint checks before pausing.
    target.mBrightcoveVideoView = null;
    target.mTextViewTitle = null;
    target.mTextViewCategory = null;
    target.mTextViewSource = null;
    target.mTextViewAuthor = null;
    target.mTextViewReleaseDate = null;
    target.mTextViewBody = null;
  }
}
