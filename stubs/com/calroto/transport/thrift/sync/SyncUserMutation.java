// Stand-in for the messaging SDK's user mutation Thrift struct (com.calroto.transport.thrift.sync).
package com.calroto.transport.thrift.sync;

public class SyncUserMutation {
}
