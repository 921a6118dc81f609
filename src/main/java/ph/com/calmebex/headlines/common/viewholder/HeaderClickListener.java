/*
 * Relays a click on the header's no-internet layout to HeaderViewHolder.onClick. The
 * DebouncingOnClickListener base drops further clicks until a posted task enables them again.
 */
package ph.com.calmebex.headlines.common.viewholder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class HeaderClickListener extends DebouncingOnClickListener {
    final HeaderViewHolder$$ViewBinder binder;
    final HeaderViewHolder holder;

    HeaderClickListener(HeaderViewHolder$$ViewBinder binder, HeaderViewHolder target) {
        this.binder = binder;
        this.holder = target;
    }

    /**
     * Called by the base class only for clicks that pass the debounce.
     */
    @Override public final void doClick(View view) {
        this.holder.onClick(view);
    }
}
