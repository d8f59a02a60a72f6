// Stand-in for the messaging SDK's stream Thrift struct (com.calroto.transport.thrift.sync).
package com.calroto.transport.thrift.sync;

public class Stream {
}
