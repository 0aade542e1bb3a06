package pl.openrnd.multilevellistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Stand-in for MultiLevelListView (not served by any registry here): a list of a MultiLevelListAdapter's rows. A tap on
 * an expandable row toggles it and is reported as onGroupItemClicked, a tap on any other row as onItemClicked.
 */
public class MultiLevelListView extends FrameLayout {

    private final ListView listView;
    private MultiLevelListAdapter adapter;
    private OnItemClickListener listener;

    public MultiLevelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ItemInfo info = adapter.rows.get(position);
            if (info.expandable) {
                adapter.toggle(position);
                if (listener != null) listener.onGroupItemClicked(this, view, info.object, info);
            } else if (listener != null) {
                listener.onItemClicked(this, view, info.object, info);
            }
        });
    }

    public void setAdapter(MultiLevelListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter == null ? null : adapter.listAdapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
