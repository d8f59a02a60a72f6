/*
 * Describes one change to a local table by change id, table, row id and operation. Table names and
 * integer codes coming from storage are turned into enum constants through LocalTable.fromName and
 * Operation.fromCode, and toString formats the fields for logs.
 */
package com.calroto.sdk.changes;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain java object representing a change to a local table.
 */
public class SyncableChange {
    Long changeId;
    LocalTable table;
    Long rowId;
    Operation operation;

    public Long getChangeId() {
        return this.changeId;
    }

    public void setChangeId(Long changeId) {
        this.changeId = changeId;
    }

    public LocalTable getTable() {
        return this.table;
    }

    public void setTable(LocalTable table) {
        this.table = table;
    }

    /**
     * An unknown name makes fromName return null, so the table is cleared rather than rejected.
     */
    public void setTableName(String tableName) {
        setTable(LocalTable.fromName(tableName));
    }

    public Long getRowId() {
        return this.rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public Operation getOperation() {
        return this.operation;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    @Override
    public String toString() {
        // A null table prints as null instead of throwing when its name is read.
        return "SyncableChange: (" + getChangeId() + "): " + getOperation() + " " + (getTable() == null ? null : getTable().name) + "." + getRowId();
    }

    public enum LocalTable {

        CONVERSATIONS("conversations"),
        CONVERSATION_PARTICIPANTS("conversation_participants"),
        LOCAL_KEYED_VALUES("local_keyed_values"),
        MESSAGES("messages"),
        MESSAGE_RECIPIENT_STATUS("message_recipient_status"),
        MUTATIONS("mutations");

        final String name;

        private LocalTable(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Name-to-constant index, empty until the first fromName call fills it from values().
         */
        static final Map<String,LocalTable> tablesByName = new HashMap<String,LocalTable>();

        public static LocalTable fromName(String name) {
            if (tablesByName.isEmpty()) {
                for (LocalTable table : values()) tablesByName.put(table.name, table);
            }
            // Names are matched exactly; any name not in the enum gives null.
            return tablesByName.get(name);
        }
    }


    public enum Operation {
        INSERT(0),
        UPDATE(1),
        DELETE(2);

        private final int code;

        private Operation(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }

        /**
         * Scans the constants in order; a code outside 0 to 2 returns null.
         */
        public static Operation fromCode(int code) {
            for (Operation op : values()) {
                if (op.getCode() == code) return op;
            }
            return null;
        }
    }
}
