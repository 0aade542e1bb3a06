/*
 * Drives the ORM through TableSpeaker and TableEvent on the database shared by the whole test
 * process. The tests cover saves and queries with where clauses, update and delete by key, a batch
 * save read back in pages, and the error code for deleting a record that has no key.
 */
package com.belrolio;

import com.belrolio.Custom.WaveORMArrayList;
import com.belrolio.Custom.WaveORMException;
import com.belrolio.Custom.WaveORMPaginationResult;
import com.belrolio.Util.WaveORMRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import mint.steel.com.steelmint.databases.TableEvent;
import mint.steel.com.steelmint.databases.TableSpeaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The ORM as the app uses it, on the app's own table classes. */
@RunWith(RobolectricTestRunner.class)
public class WaveORMTest {

    /** The ORM keeps one database for the process, as on a device. */
    @Before
    public void emptyTables() throws WaveORMException {
        // Without this, rows left by an earlier test in the same process would change the counts
        // below.
        new TableSpeaker().deleteAll();
        new TableEvent().deleteAll();
    }

    private static TableSpeaker speaker(long eventID, long speakerID, String name) {
        TableSpeaker speaker = new TableSpeaker();
        speaker.eventID = eventID;
        speaker.speakerID = speakerID;
        speaker.name = name;
        return speaker;
    }

    @Test
    public void savesFetchesUpdatesAndDeletesRowsOfTheScannedTables() throws WaveORMException {
        speaker(7, 1, "Asha").save();
        speaker(7, 2, "Ravi").save();
        speaker(8, 3, "Meera").save();

        // Ordered by speakerID, so of the two rows of event 7, index 1 holds speaker 2.
        List<TableSpeaker> ofEvent7 = (List<TableSpeaker>) new TableSpeaker()
                .fetchRecords("eventID = ?", new String[]{"7"}, null, null, "speakerID", null);
        assertEquals(2, ofEvent7.size());
        assertEquals("Ravi", ofEvent7.get(1).name);
        // isDeleted was never set, so "N" is the value the saved row gets by default.
        assertEquals("N", ofEvent7.get(0).isDeleted);

        TableSpeaker renamed = speaker(7, 2, "Ravi K");
        // Updates through the where clause rather than a key, and returns the number of rows
        // changed.
        assertEquals(1, renamed.update("speakerID = ?", new String[]{"2"}));
        assertEquals(1, new TableSpeaker().getCount("name = ?", new String[]{"Ravi K"}));

        // Both rows of event 7 are removed, leaving only the speaker of event 8.
        assertEquals(2, new TableSpeaker().delete("eventID = ?", new String[]{"7"}));
        assertEquals(1, new TableSpeaker().getCount());
    }

    @Test
    public void primaryKeyedRowsAreUpdatedAndDeletedByTheirKey() throws WaveORMException {
        TableEvent event = new TableEvent();
        event.eventID = 29;
        event.title = "Steel summit";
        event.save();
        event.title = "Steel summit 2026";
        // No where clause here: the row is found by its key, eventID, so the saved row is changed
        // and no second row appears.
        event.update();
        List<TableEvent> events = (List<TableEvent>) new TableEvent().fetchRecords(null, null, null, null, null, null);
        assertEquals(1, events.size());
        assertEquals("Steel summit 2026", events.get(0).title);

        assertEquals(1, event.delete());
        assertEquals(0, new TableEvent().getCount());
    }

    @Test
    public void batchSaveAndPagesOfFifty() throws WaveORMException {
        WaveORMArrayList<TableSpeaker> speakers = new WaveORMArrayList<>();
        for (int i = 0; i < 60; i++) {
            speakers.add(speaker(1, i, "speaker " + i));
        }
        speakers.save();
        assertEquals(60, new TableSpeaker().getCount());

        // Offset 0 returns at most 50 rows plus the offset to ask for next: 60 rows give 50 and
        // offset 50, and that offset then gives the remaining 10.
        WaveORMPaginationResult first = new TableSpeaker().fetchRecordsWithPagination(0);
        assertEquals(50, first.getResultantList().size());
        assertEquals(50, first.getPaginationOffset());
        WaveORMPaginationResult second = new TableSpeaker().fetchRecordsWithPagination(first.getPaginationOffset());
        assertEquals(10, second.getResultantList().size());
    }

    @Test
    public void deletingARecordWithoutAPrimaryKeyIsRefused() {
        try {
            speaker(1, 1, "no key").delete();
            fail("a record without a primary key has no where condition");
        } catch (WaveORMException e) {
            // The refusal comes as a WaveORMException carrying code 9.
            assertEquals(9, e.getCode());
        }
    }
}
