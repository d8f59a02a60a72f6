// Stand-in for the messaging SDK's policy error Thrift struct (com.calroto.transport.thrift.policy): the same fields as the sync error.
package com.calroto.transport.thrift.policy;

public class Error extends com.calroto.transport.thrift.sync.Error {
}
