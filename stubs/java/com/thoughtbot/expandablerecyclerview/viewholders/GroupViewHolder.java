package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener;

/**
 * Stand-in for thoughtbot expandablerecyclerview (AndroidX stand-in here): a group row; a tap goes to its
 * OnGroupClickListener and then expand() or collapse() follows the state that listener returns.
 */
public abstract class GroupViewHolder extends RecyclerView.ViewHolder {

    private OnGroupClickListener listener;

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(v -> {
            int flatPos = getBindingAdapterPosition();
            if (listener == null || flatPos == RecyclerView.NO_POSITION) return;
            if (listener.onGroupClick(flatPos)) expand();
            else collapse();
        });
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    public void expand() {
    }

    public void collapse() {
    }
}
