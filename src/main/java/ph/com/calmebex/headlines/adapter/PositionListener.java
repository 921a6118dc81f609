package ph.com.calmebex.headlines.adapter;

/**
 * Receives the adapter position of a tapped row control, such as a row's bookmark icon.
 */
public interface PositionListener {
    /**
     * position can be RecyclerView.NO_POSITION (-1), because BookmarkClickListener passes it on
     * unchanged.
     */
    void onPositionSelected(int position);
}
