/*
 * Describes one change to a remote table by change id, table, row id and operation, mirroring the
 * local variant but with its own table and operation enums. setTableName and Operation.fromCode
 * map stored names and codes onto constants, and toString renders the fields for logs.
 */
package com.calroto.sdk.changes;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain java object representing a change to a remote table.
 */
public class SyncedChange {
    Long changeId;
    RemoteTable table;
    Long rowId;
    Operation operation;

    public Long getChangeId() {
        return this.changeId;
    }

    public void setChangeId(Long changeId) {
        this.changeId = changeId;
    }

    public RemoteTable getTable() {
        return this.table;
    }

    public void setTable(RemoteTable table) {
        this.table = table;
    }

    /**
     * Unrecognised names leave the table null, since fromName returns null for them.
     */
    public void setTableName(String tableName) {
        setTable(RemoteTable.fromName(tableName));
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
        // The null check keeps a change without a table printable.
        return "SyncedChange: (" + getChangeId() + "): " + getOperation() + " " + (getTable() == null ? null : getTable().name) + "." + getRowId();
    }

    public enum RemoteTable {
        EVENTS("events"),
        MUTATIONS("mutations"),
        REMOTE_KEYED_VALUES("remote_keyed_values"),
        STREAMS("streams"),
        STREAM_MEMBERS("stream_members");

        final String name;

        private RemoteTable(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Lookup index from table name to constant, built lazily on the first fromName call.
         */
        static final Map<String,RemoteTable> tablesByName = new HashMap<String,RemoteTable>();

        public static RemoteTable fromName(String name) {
            // Filled only while empty, so later calls reuse the same map.
            if (tablesByName.isEmpty()) {
                for (RemoteTable table : values()) tablesByName.put(table.name, table);
            }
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
         * Linear search over the three constants; for example code 1 gives UPDATE and code 5 gives
         * null.
         */
        public static Operation fromCode(int code) {
            for (Operation op : values()) {
                if (op.getCode() == code) return op;
            }
            return null;
        }
    }
}
