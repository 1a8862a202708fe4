/*
 * Declares the callbacks a RecyclerView item drag reports: a move between two holders, plus drag
 * start and end.
 */
package app.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemDragListener {

    void onItemMove(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2);

    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int position);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int position);

}
