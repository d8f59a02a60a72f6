// Stand-in for the messaging SDK's content Thrift struct (com.calroto.transport.thrift.sync).
package com.calroto.transport.thrift.sync;

public class Content {
}
