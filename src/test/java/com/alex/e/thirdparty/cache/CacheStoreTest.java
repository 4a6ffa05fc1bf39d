package com.alex.e.thirdparty.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Rule: an entry is measured against the cache's maximum size (not what the cache holds now). */
public class CacheStoreTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private static String text(char c, int n) {
        char[] chars = new char[n];
        Arrays.fill(chars, c);
        return new String(chars);
    }

    @Test
    public void anEntryUpToTheMaximumIsKeptAndALargerOneRefused() throws Exception {
        // 64 is the maximum size that entries are measured against.
        CacheStore store = CacheStore.open(dir.getRoot(), 1, 64);
        // the cache is empty: an entry of the full maximum still fits
        String full = text('a', 64);
        // The cache starts empty. Exactly the maximum, 64 characters, still fits.
        store.put("first", full);
        assertEquals(full, store.get("first"));

        try {
            // One character over the maximum, 65, must throw.
            store.put("second", text('b', 65));
            fail("an entry over the maximum was taken");
        } catch (IOException expected) {
            // refused before anything is written
        }
        // The refused entry left nothing behind, and the first entry was not evicted to make room.
        assertNull(store.get("second"));
        assertEquals(full, store.get("first"));
    }
}
