/*
 * Wires ArticleListActivity's views for ButterKnife: bind looks each id up in source, stores ten
 * of the views in the activity's fields, then sets one click listener object per clickable view,
 * each given this binder and the activity; unbind clears only those ten fields. bind must run
 * before any of the fields is read.
 */
package ph.com.calmebex.headlines.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import ph.com.calmebex.headlines.R;

/**
 * Binds ArticleListActivity's views and attaches its debounced click listeners: the drawer's twelve
 * entries go to onClick, the others to sign in, sign up and sign out.
 */
public class ArticleListActivity$$ViewBinder<T extends ArticleListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source, and the quoted text names the field
   * or method in that failure; castView then converts the found View to the field's declared type,
   * so a layout whose view has another type fails here rather than later.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headlines_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.headlines_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.headlines_drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.headlines_drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.headlines_swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.headlines_swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.headlines_recyclerview_articles, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.headlines_recyclerview_articles, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.headlines_textview_message_live_stream_available, "field 'mTextViewMessageLiveStreamAvailable'");
    target.mTextViewMessageLiveStreamAvailable = finder.castView(view, R.id.headlines_textview_message_live_stream_available, "field 'mTextViewMessageLiveStreamAvailable'");
    view = finder.findRequiredView(source, R.id.headlines_drawer_textview_username, "field 'mTextViewUsername'");
    target.mTextViewUsername = finder.castView(view, R.id.headlines_drawer_textview_username, "field 'mTextViewUsername'");
    view = finder.findRequiredView(source, R.id.headlines_drawer_textview_sign_in_prompt, "field 'mSignInPrompt'");
    target.mSignInPrompt = finder.castView(view, R.id.headlines_drawer_textview_sign_in_prompt, "field 'mSignInPrompt'");
    view = finder.findRequiredView(source, R.id.headlines_drawer_layout_signed_out, "field 'mLayoutSignedOut'");
    target.mLayoutSignedOut = finder.castView(view, R.id.headlines_drawer_layout_signed_out, "field 'mLayoutSignedOut'");
    // edit_profile and sign_out are bound here as fields and looked up again below for their
    // listeners; both lookups use the same id in the same source.
    view = finder.findRequiredView(source, R.id.headlines_drawer_item_edit_profile, "field 'mItemEditProfile'");
    target.mItemEditProfile = finder.castView(view, R.id.headlines_drawer_item_edit_profile, "field 'mItemEditProfile'");
    view = finder.findRequiredView(source, R.id.headlines_drawer_item_sign_out, "field 'mItemSignOut'");
    target.mItemSignOut = finder.castView(view, R.id.headlines_drawer_item_sign_out, "field 'mItemSignOut'");
    // The twelve ids from here to edit_profile match the activity's onClick list; each gets its
    // own listener class, and onClick tells the entries apart by view id.
    view = finder.findRequiredView(source, R.id.headlines_drawer_item_latest, "method 'onClick'");
    view.setOnClickListener(new DrawerLatestClickListener(this, target));
    view = finder.findRequiredView(source, R.id.headlines_drawer_item_bilang_pilipino, "method 'onClick'");
    view.setOnClickListener(new DrawerBilangPilipinoClickListener(this, target));
    view = finder.findRequiredView(source, R.id.headlines_drawer_item_news, "method 'onClick'");
    view.setOnClickListener(new DrawerNewsClickListener(this, target));
    view = finder.findRequiredView(source, R.id.headlines_drawer_item_lifestyle, "method 'onClick'");
    view.setOnClickListener(new DrawerLifestyleClickListener(this, target));
    view = finder.findRequiredView(source, R.id.headlines_drawer_item_entertainment, "method 'onClick'");
    view.setOnClickListener(new DrawerEntertainmentClickListener(this, target));
    view = finder.findRequiredView(source, R.id.headlines_drawer_item_weather, "method 'onClick'");
    view.setOnClickListener(new DrawerWeatherClickListener(this, target));
    view = finder.findRequiredView(source, R.id.headlines_drawer_item_watch, "method 'onClick'");
    view.setOnClickListener(new DrawerWatchClickListener(this, target));
    view = finder.findRequiredView(source, R.id.headlines_drawer_item_saved, "method 'onClick'");
    view.setOnClickListener(new DrawerSavedClickListener(this, target));
    view = finder.findRequiredView(source, R.id.headlines_drawer_item_live_stream, "method 'onClick'");
    view.setOnClickListener(new DrawerLiveStreamClickListener(this, target));
    view = finder.findRequiredView(source, R.id.headlines_drawer_item_share_app, "method 'onClick'");
    view.setOnClickListener(new DrawerShareAppClickListener(this, target));
    view = finder.findRequiredView(source, R.id.headlines_drawer_item_check_updates, "method 'onClick'");
    view.setOnClickListener(new DrawerCheckUpdatesClickListener(this, target));
    // Each listener is set by hand here, so an id added to the onClick annotation without a
    // matching lookup in this method would get no listener.
    view = finder.findRequiredView(source, R.id.headlines_drawer_item_edit_profile, "method 'onClick'");
    view.setOnClickListener(new DrawerEditProfileClickListener(this, target));
    // The sign-in prompt and the sign-in button both lead to onSignInClick, through two separate
    // listener objects.
    view = finder.findRequiredView(source, R.id.headlines_drawer_textview_sign_in_prompt, "method 'onSignInClick'");
    view.setOnClickListener(new SignInPromptClickListener(this, target));
    view = finder.findRequiredView(source, R.id.headlines_drawer_button_sign_in, "method 'onSignInClick'");
    view.setOnClickListener(new SignInButtonClickListener(this, target));
    view = finder.findRequiredView(source, R.id.headlines_drawer_button_sign_up, "method 'onSignUpClick'");
    view.setOnClickListener(new SignUpClickListener(this, target));
    // Sign out is not in the onClick list, so its own listener leads to onSignOutClick instead.
    view = finder.findRequiredView(source, R.id.headlines_drawer_item_sign_out, "method 'onSignOutClick'");
    view.setOnClickListener(new SignOutClickListener(this, target));
  }

  /**
   * Nulls the ten view fields so the activity stops holding its views; the click listeners set in
   * bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mDrawerLayout = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTextViewMessageLiveStreamAvailable = null;
    target.mTextViewUsername = null;
    target.mSignInPrompt = null;
    target.mLayoutSignedOut = null;
    target.mItemEditProfile = null;
    target.mItemSignOut = null;
  }
}
