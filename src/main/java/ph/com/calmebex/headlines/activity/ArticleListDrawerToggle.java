/*
 * Connects the toolbar's navigation icon to the drawer layout through the support library's
 * ActionBarDrawerToggle and keeps a reference to the list activity.
 */
package ph.com.calmebex.headlines.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import ph.com.calmebex.headlines.R;

final class ArticleListDrawerToggle extends ActionBarDrawerToggle {

    final ArticleListActivity activity;

    /**
     * The plain Activity goes to the superclass with the open and close strings that the toggle
     * uses as accessibility descriptions; listActivity is only stored.
     */
    ArticleListDrawerToggle(ArticleListActivity listActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, R.string.navdrawer_item_open, R.string.navdrawer_item_close);
        this.activity = listActivity;
    }

    public final void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
    }

    public final void onDrawerSlide(View view, float slideOffset) {
        // Forwarding an offset of 0 on every slide keeps the toggle's icon in its closed form
        // while the drawer is dragged.
        super.onDrawerSlide(view, 0.0F);
    }
}
