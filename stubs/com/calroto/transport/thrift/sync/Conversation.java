// Stand-in for the messaging SDK's conversation Thrift struct (com.calroto.transport.thrift.sync).
package com.calroto.transport.thrift.sync;

public class Conversation {
}
