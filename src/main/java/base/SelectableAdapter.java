package base;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;

import java.util.List;

// A list adapter (BRVAH 4) that remembers one selected row; base of the collage tab adapters.
public abstract class SelectableAdapter<T> extends BaseQuickAdapter<T, RecyclerView.ViewHolder> {
    private int selectedPosition;

    public SelectableAdapter(List<? extends T> items) {
        super(items);
    }

    // With the getter, Kotlin's `selectedPosition = x` goes through setSelectedPosition.
    public int getSelectedPosition() {
        return selectedPosition;
    }

    // Moves the selection and rebinds the previous and the new row.
    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        if (old >= 0) {
            notifyItemChanged(old);
        }
        if (position >= 0 && position != old) {
            notifyItemChanged(position);
        }
    }
}
