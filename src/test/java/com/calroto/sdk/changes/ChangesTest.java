/*
 * Tests that local and remote change records print their id, operation name, table and row; that
 * unknown table names and operation codes give null; and that ProgressTracker's percent never
 * moves backward and never exceeds 99.
 */
package com.calroto.sdk.changes;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ChangesTest {

    @Test
    public void changesMapTablesAndOperationsAndProgressNeverGoesBack() {
        SyncableChange local = new SyncableChange();
        local.setChangeId(7L);
        local.setTableName("message_recipient_status");
        local.setRowId(42L);
        local.setOperation(SyncableChange.Operation.fromCode(1));
        assertEquals("SyncableChange: (7): UPDATE message_recipient_status.42", local.toString());

        SyncedChange remote = new SyncedChange();
        remote.setChangeId(8L);
        remote.setTableName("stream_members");
        remote.setRowId(3L);
        remote.setOperation(SyncedChange.Operation.fromCode(2));
        assertEquals("SyncedChange: (8): DELETE stream_members.3", remote.toString());

        ProgressTracker progress = new ProgressTracker();
        progress.setTotal(3);
        progress.addProgress(2);
        // 2 of 3 rounds to 67; the negative step leaves it there, and reaching or passing the
        // total caps the value at 99 rather than 100.
        assertEquals(67, progress.getPercent());
        progress.addProgress(-1);
        assertEquals(67, progress.getPercent());
        progress.addProgress(2);
        assertEquals(99, progress.getPercent());
    }

    @Test
    public void unknownTableNamesAndCodesGiveNothingAndNoTotalGives99() {
        SyncableChange local = new SyncableChange();
        local.setTableName("events");
        SyncedChange remote = new SyncedChange();
        remote.setTableName("messages");
        assertNull(local.getTable());
        assertNull(remote.getTable());
        assertNull(SyncableChange.Operation.fromCode(3));
        assertNull(SyncedChange.Operation.fromCode(-1));
        // A tracker with no total set reports 99, the same cap as a finished one.
        assertEquals(99, new ProgressTracker().getPercent());
    }
}
