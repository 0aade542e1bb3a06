package mint.steel.com.steelmint.adapters.sectionrecycleview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Flat RecyclerView adapter over a list of sections: each section is shown as a header row
 * followed by one row per child item (Section.getChildItems). Subclasses create and bind the two
 * kinds of rows.
 *
 * @param <S>   section type
 * @param <C>   child item type
 * @param <SVH> view holder of a section header
 * @param <CVH> view holder of a child row
 */
public abstract class SectionRecyclerViewAdapter<S extends Section<C>, C, SVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_SECTION = 0;
    private static final int VIEW_TYPE_CHILD = 1;

    protected Context context;
    private List<S> sectionItemList;
    /**
     * One entry per row: the section index, and the child index or -1 for the header.
     */
    private final List<int[]> rows = new ArrayList<>();

    public SectionRecyclerViewAdapter(Context context, List<S> sectionItemList) {
        this.context = context;
        this.sectionItemList = sectionItemList;
        // Rows are computed only here, so the section list and each section's children must keep
        // their sizes while this adapter shows them.
        buildRows();
    }

    /**
     * Example: sections with 2 children and with none give [0,-1], [0,0], [0,1], [1,-1], which is
     * four rows. A section with null children gets only its header.
     */
    private void buildRows() {
        rows.clear();
        if (sectionItemList == null) {
            return;
        }
        for (int s = 0; s < sectionItemList.size(); s++) {
            rows.add(new int[]{s, -1});
            List<C> children = sectionItemList.get(s).getChildItems();
            if (children != null) {
                for (int c = 0; c < children.size(); c++) {
                    rows.add(new int[]{s, c});
                }
            }
        }
    }

    public abstract SVH onCreateSectionViewHolder(ViewGroup sectionViewGroup, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup, int viewType);

    public abstract void onBindSectionViewHolder(SVH sectionViewHolder, int sectionPosition, S section);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int sectionPosition, int childPosition, C child);

    @Override
    public int getItemViewType(int position) {
        return rows.get(position)[1] == -1 ? VIEW_TYPE_SECTION : VIEW_TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Subclasses receive 0 for a header and 1 for a child row as viewType.
        if (viewType == VIEW_TYPE_SECTION) {
            return onCreateSectionViewHolder(parent, viewType);
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    /**
     * The casts hold only if onCreateSectionViewHolder returns an SVH and onCreateChildViewHolder
     * a CVH, since getItemViewType sends each position to one of them.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] row = rows.get(position);
        S section = sectionItemList.get(row[0]);
        if (row[1] == -1) {
            onBindSectionViewHolder((SVH) holder, row[0], section);
        } else {
            // The child is read from getChildItems at bind time, using the index recorded when the
            // rows were built.
            onBindChildViewHolder((CVH) holder, row[0], row[1], section.getChildItems().get(row[1]));
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
