/*
 * Keeps one expanded flag per group, sized once at construction, and maps each flat row to its
 * group and child with locate, which walks the groups counting each group's row plus its children
 * while expanded. Toggling a group flips its flag and inserts or removes its children right after
 * its row. Unlike the library, every child row has the one CHILD view type, and expansion state is
 * not saved across configuration changes.
 */
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/**
 * Stand-in for thoughtbot expandablerecyclerview (support-library build only; AndroidX stand-in here): an adapter over
 * groups that shows each group row followed, while it is expanded, by its children. Groups start collapsed; a tap on
 * a group row toggles it.
 */
@SuppressWarnings("rawtypes")
public abstract class MultiTypeExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int CHILD = 1, GROUP = 2;

    private final List<? extends ExpandableGroup> groups;
    private final boolean[] expanded;

    public MultiTypeExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        expanded = new boolean[groups.size()];
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    /** View type of a group row; must be one isGroup accepts. */
    public int getGroupViewType(int position, ExpandableGroup group) {
        return GROUP;
    }

    public boolean isGroup(int viewType) {
        return viewType == GROUP;
    }

    /** Whether the group at this flat position is expanded (false for a child position). */
    public boolean isGroupExpanded(int flatPos) {
        int[] at = locate(flatPos);
        return at[1] < 0 && expanded[at[0]];
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < groups.size(); g++) count += 1 + (expanded[g] ? groups.get(g).getItemCount() : 0);
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? getGroupViewType(position, groups.get(at[0])) : CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (!isGroup(viewType)) return onCreateChildViewHolder(parent, viewType);
        GVH holder = onCreateGroupViewHolder(parent, viewType);
        holder.setOnGroupClickListener(this::toggleGroup);
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        ExpandableGroup group = groups.get(at[0]);
        if (at[1] >= 0) {
            onBindChildViewHolder((CVH) holder, position, group, at[1]);
            return;
        }
        GVH groupHolder = (GVH) holder;
        onBindGroupViewHolder(groupHolder, position, group);
        if (expanded[at[0]]) groupHolder.expand();
        else groupHolder.collapse();
    }

    private boolean toggleGroup(int flatPos) {
        int g = locate(flatPos)[0];
        int children = groups.get(g).getItemCount();
        expanded[g] = !expanded[g];
        if (expanded[g]) notifyItemRangeInserted(flatPos + 1, children);
        else notifyItemRangeRemoved(flatPos + 1, children);
        return expanded[g];
    }

    /** {group index, child index or -1 for the group row} of a flat position. */
    private int[] locate(int flatPos) {
        int pos = flatPos;
        for (int g = 0; g < groups.size(); g++) {
            if (pos == 0) return new int[]{g, -1};
            int shown = expanded[g] ? groups.get(g).getItemCount() : 0;
            if (pos <= shown) return new int[]{g, pos - 1};
            pos -= shown + 1;
        }
        throw new IndexOutOfBoundsException("No row at " + flatPos);
    }
}
