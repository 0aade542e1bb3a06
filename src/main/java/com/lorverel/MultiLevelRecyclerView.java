package com.lorverel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lorverel.models.RecyclerViewItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * RecyclerView showing a tree of RecyclerViewItems. A group's children are inserted right below it
 * when it expands and removed again when it collapses; the changes are made in the adapter's own
 * list (see MultiLevelAdapter).
 * <p>
 * A tap on a row toggles its group (unless setToggleItemOnClick(false)) and then calls the
 * OnRecyclerItemClickListener. In accordion mode expanding a group first collapses the other
 * expanded groups of the same level. removeItemClickListeners() turns tap handling off completely;
 * toggleItemsGroup(int) can still be called from code.
 */
@SuppressWarnings({"unchecked", "WeakerAccess"})
public class MultiLevelRecyclerView extends RecyclerView {

    /**
     * Payload used to rebind rows whose position moved, so they are refreshed in place without a
     * change animation.
     */
    private static final Object PAYLOAD_POSITION = new Object();

    private MultiLevelAdapter multiLevelAdapter;
    private boolean accordion = false;
    private boolean toggleItemOnClick = true;
    private OnRecyclerItemClickListener onItemClickListener;
    private ItemTapListener itemTapListener;

    public MultiLevelRecyclerView(@NonNull Context context) {
        super(context);
        setUp(context);
    }

    public MultiLevelRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setUp(context);
    }

    public MultiLevelRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUp(context);
    }

    private void setUp(Context context) {
        itemTapListener = new ItemTapListener(context);
        addOnItemTouchListener(itemTapListener);
    }

    public void setAccordion(boolean accordion) {
        this.accordion = accordion;
    }

    public void setToggleItemOnClick(boolean toggleItemOnClick) {
        this.toggleItemOnClick = toggleItemOnClick;
    }

    public void setOnItemClick(OnRecyclerItemClickListener onItemClick) {
        this.onItemClickListener = onItemClick;
    }

    /**
     * Stops this view from reacting to taps: no toggling and no OnRecyclerItemClickListener calls.
     */
    public void removeItemClickListeners() {
        if (itemTapListener != null) {
            removeOnItemTouchListener(itemTapListener);
            itemTapListener = null;
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        multiLevelAdapter = adapter instanceof MultiLevelAdapter ? (MultiLevelAdapter) adapter : null;
        super.setAdapter(adapter);
        if (multiLevelAdapter != null && multiLevelAdapter.getRecyclerViewItemList() != null) {
            refreshPositions(multiLevelAdapter.getRecyclerViewItemList());
        }
    }

    /**
     * Expands the group at the given adapter position, or collapses it when it is expanded. Rows
     * without children, positions outside the list and adapters that are not MultiLevelAdapters
     * are ignored.
     */
    public void toggleItemsGroup(int position) {
        if (multiLevelAdapter == null) {
            return;
        }
        List<RecyclerViewItem> list = multiLevelAdapter.getRecyclerViewItemList();
        if (list == null || position < 0 || position >= list.size()) {
            return;
        }
        RecyclerViewItem item = list.get(position);
        if (!item.hasChildren()) {
            return;
        }

        int firstChanged = position;
        if (item.isExpanded()) {
            collapse(list, position);
        } else {
            if (accordion) {
                firstChanged = collapseOtherGroups(list, item);
                position = indexOf(list, item);
            }
            expand(list, position);
        }

        refreshPositions(list);
        multiLevelAdapter.updateItemList(list);

        // Rows after the change were moved; rebind them so their bound positions are current.
        int from = firstChanged + 1;
        if (from < list.size()) {
            multiLevelAdapter.notifyItemRangeChanged(from, list.size() - from, PAYLOAD_POSITION);
        }
    }

    /**
     * Collapses every other expanded group of the clicked item's level (never one of its
     * ancestors) and returns the smallest position that changed.
     */
    private int collapseOtherGroups(List<RecyclerViewItem> list, RecyclerViewItem clicked) {
        int firstChanged = indexOf(list, clicked);
        for (int i = 0; i < list.size(); i++) {
            RecyclerViewItem other = list.get(i);
            if (other != clicked && other.isExpanded() && other.hasChildren()
                    && other.getLevel() == clicked.getLevel() && !descendantsOf(other).contains(clicked)) {
                collapse(list, i);
                firstChanged = Math.min(firstChanged, i);
            }
        }
        return firstChanged;
    }

    private void expand(List<RecyclerViewItem> list, int position) {
        RecyclerViewItem item = list.get(position);
        List<RecyclerViewItem> rows = new ArrayList<>();
        collectVisibleChildren(item, rows, Collections.newSetFromMap(new IdentityHashMap<>()));
        for (RecyclerViewItem row : rows) {
            // Children take the section of the group they are shown under (sticky headers).
            if (row.getSectionName() == null) {
                row.setSectionName(item.getSectionName());
            }
        }
        list.addAll(position + 1, rows);
        item.setExpanded(true);
        multiLevelAdapter.notifyItemChanged(position);
        if (!rows.isEmpty()) {
            multiLevelAdapter.notifyItemRangeInserted(position + 1, rows.size());
        }
    }

    /**
     * Children of an item as they are shown: each child followed by the children of those that are
     * themselves expanded.
     */
    private void collectVisibleChildren(RecyclerViewItem item, List<RecyclerViewItem> rows, Set<RecyclerViewItem> seen) {
        if (!item.hasChildren() || !seen.add(item)) {
            return;
        }
        for (RecyclerViewItem child : item.getChildren()) {
            rows.add(child);
            if (child.isExpanded()) {
                collectVisibleChildren(child, rows, seen);
            }
        }
    }

    private void collapse(List<RecyclerViewItem> list, int position) {
        RecyclerViewItem item = list.get(position);
        Set<RecyclerViewItem> descendants = descendantsOf(item);
        int removed = 0;
        while (position + 1 < list.size() && descendants.contains(list.get(position + 1))) {
            list.remove(position + 1);
            removed++;
        }
        item.setExpanded(false);
        for (RecyclerViewItem descendant : descendants) {
            descendant.setExpanded(false);
        }
        multiLevelAdapter.notifyItemChanged(position);
        if (removed > 0) {
            multiLevelAdapter.notifyItemRangeRemoved(position + 1, removed);
        }
    }

    private static Set<RecyclerViewItem> descendantsOf(RecyclerViewItem item) {
        Set<RecyclerViewItem> result = Collections.newSetFromMap(new IdentityHashMap<>());
        addDescendants(item, result);
        return result;
    }

    private static void addDescendants(RecyclerViewItem item, Set<RecyclerViewItem> result) {
        if (!item.hasChildren()) {
            return;
        }
        for (RecyclerViewItem child : item.getChildren()) {
            if (result.add(child)) {
                addDescendants(child, result);
            }
        }
    }

    private static int indexOf(List<RecyclerViewItem> list, RecyclerViewItem item) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    private static void refreshPositions(List<RecyclerViewItem> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setPosition(i);
        }
    }

    private void onItemTapped(View view, int position) {
        if (multiLevelAdapter == null) {
            return;
        }
        List<RecyclerViewItem> list = multiLevelAdapter.getRecyclerViewItemList();
        if (list == null || position < 0 || position >= list.size()) {
            return;
        }
        RecyclerViewItem item = list.get(position);
        if (toggleItemOnClick) {
            toggleItemsGroup(position);
            // In accordion mode rows above the item may have been removed.
            list = multiLevelAdapter.getRecyclerViewItemList();
            int newPosition = indexOf(list, item);
            if (newPosition >= 0) {
                position = newPosition;
            }
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, item, position);
        }
    }

    /**
     * Watches the touch stream for single taps on a row. It never intercepts, so the rows' own
     * click listeners still work.
     */
    private class ItemTapListener implements OnItemTouchListener {

        private final GestureDetector gestureDetector;

        ItemTapListener(Context context) {
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
            if (gestureDetector.onTouchEvent(e)) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    if (position != NO_POSITION) {
                        onItemTapped(child, position);
                    }
                }
            }
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
