/*
 * Checks the identity Thrift structs: each must survive a round trip through the compact and tuple
 * protocols and through Java serialization, compare field by field, and refuse data missing
 * required fields. batch builds a fully set IdentityChangedBatch, rewrite writes one struct and
 * reads the bytes into another with the same protocol, and reserialize passes an object through
 * ObjectOutputStream and back.
 */
package com.calroto.transport.thrift.identity;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.apache.thrift.TBase;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.transport.TIOStreamTransport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class IdentityStructsTest {

    static IdentityChangedBatch batch(String userId) {
        IdentityChangedBatch batch = new IdentityChangedBatch();
        batch.appId = ByteBuffer.wrap(new byte[]{1, 2, 3});
        batch.followers = Arrays.asList(ByteBuffer.wrap(new byte[]{4}), ByteBuffer.wrap(new byte[]{5, 6}));
        batch.patch = new IdentityPatch();
        batch.patch.userId = userId;
        return batch;
    }

    /**
     * into is filled and returned; it need not be the type that was written, which the last test
     * uses to make a read fail.
     */
    static <T extends TBase> T rewrite(TBase struct, T into, boolean tuple) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        TIOStreamTransport out = new TIOStreamTransport(bytes);
        struct.write(tuple ? new TTupleProtocol(out) : new TCompactProtocol(out));
        TIOStreamTransport in = new TIOStreamTransport(new ByteArrayInputStream(bytes.toByteArray()));
        into.read(tuple ? new TTupleProtocol(in) : new TCompactProtocol(in));
        return into;
    }

    static Object reserialize(Object struct) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(struct);
        return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test
    public void structsWriteAndReadThemselvesThroughThriftAndJavaSerialization() throws Exception {
        Error error = new Error();
        error.errorMessage = "identity not found";
        IdentityChangedBatch batch = batch("alice");
        // Runs every round trip once with the compact protocol and once with the tuple protocol,
        // including an Error with no fields set.
        for (boolean tuple : new boolean[]{false, true}) {
            assertEquals(error, rewrite(error, new Error(), tuple));
            assertEquals(new Error(), rewrite(new Error(), new Error(), tuple));
            assertEquals(batch, rewrite(batch, new IdentityChangedBatch(), tuple));
        }
        assertEquals(error, reserialize(error));
        assertEquals(batch, reserialize(batch));
    }

    @Test
    public void structsCompareFieldByFieldAndRefuseMissingRequiredFields() throws Exception {
        Error none = new Error(), late = new Error(), lost = new Error();
        late.errorMessage = "late";
        lost.errorMessage = "lost";
        // Ordering follows field values: an unset message sorts before a set one, and strings
        // compare lexically, so late comes before lost.
        assertTrue(late.compareTo(lost) < 0 && none.compareTo(late) < 0 && lost.compareTo(late) > 0);
        assertNotEquals(late, lost);
        assertNotEquals(none, late);

        IdentityChangedBatch alice = batch("alice"), bob = batch("bob"), fewer = batch("alice");
        fewer.followers = fewer.followers.subList(0, 1);
        // bob sorts after alice by user id, a fresh batch with the same content compares as 0, and
        // fewer differs from alice only in its shorter followers list yet is not equal.
        assertTrue(alice.compareTo(bob) < 0 && fewer.compareTo(bob) < 0 && alice.compareTo(batch("alice")) == 0);
        assertNotEquals(alice, bob);
        assertNotEquals(alice, fewer);

        // Each now lacks a required value (none's errorCode, bob's patch, alice's patch.userId),
        // so Java serialization must fail with an IOException whose cause is a TProtocolException.
        none.errorCode = null;
        bob.patch = null;
        alice.patch.userId = null;
        for (Object invalid : new Object[]{none, bob, alice}) {
            try {
                reserialize(invalid);
                fail();
            } catch (java.io.IOException e) {
                assertTrue(e.getCause() instanceof TProtocolException);
            }
        }
        try {
            // Bytes of an Error read as an IdentityChangedBatch fail because the batch's required
            // app_id never arrives.
            rewrite(lost, new IdentityChangedBatch(), false);
            fail();
        } catch (TProtocolException e) {
            assertTrue(e.getMessage().startsWith("Required field 'app_id' was not present"));
        }
    }
}
