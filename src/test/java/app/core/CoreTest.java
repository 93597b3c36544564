/*
 * Tests a set of core helpers one behaviour at a time. It covers shared-instance suppliers and a
 * memoizing wrapper, and byte strings that compare by content and slice with start-inclusive,
 * end-exclusive indices. It also covers a message's name presence flag and its numbered dynamic
 * dispatch, zig-zag encoding of ints and longs, a map entry whose writes depend on its owning
 * map's immutable flag, and a task that reports an ad unit id with the current time to a
 * replaceable service. Each test builds the objects it checks and asserts on their results
 * directly.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import support.Providers;

public class CoreTest {
	@Test
	public void suppliersGiveOneInstanceEach() {
		// A raw ValueSupplier array holds each lazily created singleton, and the loop requires two
		// get calls on the same supplier to return the identical object.
		ValueSupplier[] lazy = {LazyConfigSupplier.INSTANCE, LazyEventSupplier.INSTANCE, LazyFlagSupplier.INSTANCE,
				LazyStateSupplier.INSTANCE, LazyTaskSupplier.INSTANCE};
		for (ValueSupplier supplier : lazy) {
			assertSame(supplier.get(), supplier.get());
		}
		assertTrue(LazyFlagSupplier.initialize());
		// A one-element array is the mutable counter, since the lambda may only capture
		// effectively final locals.
		int[] calls = {0};
		ValueSupplier<Object> memo = Providers.memoize(() -> {
			calls[0]++;
			return new Object();
		});
		assertSame(memo.get(), memo.get());
		// Two gets lead to one call: the memoized wrapper runs the delegate once and hands back
		// the cached result afterwards.
		assertEquals(1, calls[0]);
	}

	@Test
	public void byteStringsCompareAndSliceTheirBytes() {
		ArrayByteString bytes = new ArrayByteString(new byte[]{1, 2, 3, 4});
		assertEquals(bytes, new ArrayByteString(new byte[]{1, 2, 3, 4}));
		assertNotEquals(bytes, new ArrayByteString(new byte[]{1, 2, 3, 5}));
		// The same three-byte prefix with a shorter length is unequal, so length is part of
		// equality.
		assertNotEquals(bytes, new ArrayByteString(new byte[]{1, 2, 3}));
		assertEquals(ByteSequence.EMPTY, new ArrayByteString(new byte[0]));
		// Indices are start inclusive and end exclusive: {1,2,3,4} from 1 to 3 gives {2,3}.
		ByteSequence middle = bytes.substring(1, 3);
		assertEquals(new ArrayByteString(new byte[]{2, 3}), middle);
		// Equality is checked in both directions because the slice is only typed as ByteSequence,
		// and equals must hold symmetrically with a fresh array-backed string.
		assertEquals(middle, new ArrayByteString(new byte[]{2, 3}));
		assertEquals(new ArrayByteString(new byte[]{2, 3}).hashCode(), middle.hashCode());
		// Slice indices are relative to the slice: {2,3} from 1 to 2 gives {3}.
		assertEquals(new ArrayByteString(new byte[]{3}), middle.substring(1, 2));
		// An empty range returns the shared EMPTY constant itself, not a new empty string.
		assertSame(ByteSequence.EMPTY, bytes.substring(2, 2));
		// An end of 5 is past the length of 4, so the slice is rejected.
		assertThrows(IndexOutOfBoundsException.class, () -> bytes.substring(3, 5));
	}

	@Test
	public void protoMessageKeepsNameAndDispatches() {
		ProtoMessage message = new ProtoMessage();
		assertFalse(message.hasName());
		message.setName("n");
		assertTrue(message.hasName());
		// Method numbers: 5 new builder, 6 default instance, 7 parser.
		assertTrue(message.dynamicMethod(5, null, null) instanceof ProtoMessage.Builder);
		assertSame(ProtoMessage.DEFAULT_INSTANCE, message.dynamicMethod(6, null, null));
		Object parser = message.dynamicMethod(7, null, null);
		assertTrue(parser instanceof LiteMessage.DefaultParser);
		// The parser is created once, and later calls return the same object.
		assertSame(parser, message.dynamicMethod(7, null, null));
	}

	@Test
	public void zigZagMapsSmallSignedValuesToSmallUnsigned() {
		// Zig-zag interleaves signs so that 0, -1, 1, -2 become 0, 1, 2, 3, that is 2n for n >= 0
		// and -2n - 1 for n < 0.
		assertEquals(0, ZigZag.encode(0));
		assertEquals(1, ZigZag.encode(-1));
		assertEquals(2, ZigZag.encode(1));
		// For MIN_VALUE, -2n - 1 wraps in 32-bit arithmetic to all ones, which reads as -1 in a
		// signed int.
		assertEquals(-1, ZigZag.encode(Integer.MIN_VALUE));
		assertEquals(2L, ZigZag.encode(1L));
		assertEquals(3L, ZigZag.encode(-2L));
	}

	@Test
	public void entrySetsValueOnlyInMutableMap() {
		SortedEntryMap map = new SortedEntryMap();
		SimpleEntry entry = new SimpleEntry(map, "k", 1);
		// setValue returns the value it replaced, here 1.
		assertEquals(1, entry.setValue(2));
		assertEquals("k=2", entry.toString());
		// The entry checks its map's flag at write time, so setting the flag after the entry was
		// built still blocks the next write.
		map.isImmutable = true;
		assertThrows(UnsupportedOperationException.class, () -> entry.setValue(3));
	}

	@Test
	public void adExposureTaskReportsUnitAndTime() throws Exception {
		Object[] seen = new Object[2];
		MeasurementClient client = new MeasurementClient();
		// The lambda stands in for the measurement service and records the two arguments that run
		// passes to it.
		client.service = (adUnitId, timestamp) -> {
			seen[0] = adUnitId;
			seen[1] = timestamp;
		};
		// The time read before run is a lower bound that the reported timestamp must reach.
		long before = System.currentTimeMillis();
		new AdExposureTask(client, "unit").run();
		assertEquals("unit", seen[0]);
		assertTrue((Long) seen[1] >= before);
	}
}
