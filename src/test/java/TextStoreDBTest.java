/*
 * Checks that TextStoreDB keeps two keys apart even when their Adler-32 sums are equal, and that
 * overwriting, deleting and deleteAll act on the right entries.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.util.zip.Adler32;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TextStoreDBTest {

	static long adler32(String s) {
		Adler32 sum = new Adler32();
		sum.update(s.getBytes());
		return sum.getValue();
	}

	@Test
	void keysOfTheSameHashStaySeparate(@TempDir File dir) {
		// The two keys have the same Adler-32 sum, so the rest of the test works with colliding
		// keys.
		assertEquals(adler32("abc"), adler32("b`d"));
		TextStoreDB db = new TextStoreDB(dir.getPath());
		db.set("abc", "一つ目");
		db.set("b`d", "二つ目");
		assertEquals("一つ目", db.get("abc"));
		assertEquals("二つ目", db.get("b`d"));

		db.set("abc", "上書き");
		assertEquals("上書き", db.get("abc"));
		// Overwriting a key keeps the count at 2.
		assertEquals(2, db.storedCount());

		db.delete("abc");
		assertNull(db.get("abc"));
		assertFalse(db.exists("abc"));
		// Deleting one key leaves its colliding partner readable.
		assertEquals("二つ目", db.get("b`d"));
	}

	@Test
	void deleteAllEmptiesTheFolder(@TempDir File dir) {
		TextStoreDB db = new TextStoreDB(dir.getPath());
		db.set("http://a.example/", "A");
		db.set("http://b.example/", "");
		// deleteAll must remove both entries, the one with an empty value too, so the folder ends
		// empty.
		db.deleteAll();
		assertEquals(0, dir.list().length);
	}
}
