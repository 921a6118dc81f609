/*
 * Relays a click on the footer layout to FooterViewHolder.onClick. The DebouncingOnClickListener
 * base drops further clicks, on any such listener, until a posted task enables them again.
 */
package ph.com.calmebex.headlines.common.viewholder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class FooterClickListener extends DebouncingOnClickListener {
    final FooterViewHolder$$ViewBinder binder;
    final FooterViewHolder holder;

    FooterClickListener(FooterViewHolder$$ViewBinder binder, FooterViewHolder target) {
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
