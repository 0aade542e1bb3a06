/*
 * Wraps an event as an expandable list group with a title and child items, and bases equality on
 * the event object alone.
 */
package mint.steel.com.steelmint.model;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

import mint.steel.com.steelmint.model.parcelable.EventChildModel;

public class TopEventParentModel extends ExpandableGroup<EventChildModel> {

    private EventChildModel eventData;

    public TopEventParentModel(String title, List<EventChildModel> items, EventChildModel eventData) {
        super(title, items);
        this.eventData = eventData;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof TopEventParentModel)) {
            return false;
        }

        TopEventParentModel eventParentModel = (TopEventParentModel) obj;
        // Compares by reference, so two groups are equal only when they hold the same eventData
        // instance; title and items are ignored.
        if (this.eventData != eventParentModel.eventData) {
            return false;
        }
        return true;

    }

    @Override
    public int hashCode() {
        // Requires a non-null eventData; equal groups share that instance and so get the same
        // hash.
        return this.eventData.hashCode();
    }

    public EventChildModel getEventData() {
        return eventData;
    }
}
