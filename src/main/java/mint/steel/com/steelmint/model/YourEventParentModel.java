/*
 * Groups a list of Event objects under one heading string, so the Section interface can serve them
 * to a sectioned list adapter.
 */
package mint.steel.com.steelmint.model;

import java.util.List;

import mint.steel.com.steelmint.adapters.sectionrecycleview.Section;

public class YourEventParentModel implements Section<Event> {

    public List<Event> eventList;
    public String sectionText;

    public YourEventParentModel(List<Event> eventList, String sectionText) {
        this.eventList = eventList;
        this.sectionText = sectionText;
    }

    @Override
    public List<Event> getChildItems() {
        // Returns the stored list itself, not a copy, so adding or removing events through it
        // changes this section.
        return eventList;
    }

    public String getSectionText() {
        return sectionText;
    }
}
