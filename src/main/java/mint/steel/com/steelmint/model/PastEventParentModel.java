/*
 * Expandable list group for past events: ExpandableGroup keeps the title and the EventChildModel
 * items, and this subclass adds a timeline date string read through getTimeLineDate.
 */
package mint.steel.com.steelmint.model;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

import mint.steel.com.steelmint.model.parcelable.EventChildModel;

public class PastEventParentModel extends ExpandableGroup<EventChildModel> {

    private String timeLineDate;

    public PastEventParentModel(String title, List<EventChildModel> items, String timeLineDate) {
        super(title, items);
        this.timeLineDate = timeLineDate;
    }

    public String getTimeLineDate() {
        return timeLineDate;
    }
}
