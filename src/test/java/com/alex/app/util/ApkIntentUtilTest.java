package com.alex.app.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Rule: the settings' cache size label counts both cache folders, sub-folders too, in whole MB (rounded down). */
public class ApkIntentUtilTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private static void file(File parent, String name, long bytes) throws Exception {
        parent.mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(new File(parent, name), "rw")) {
            f.setLength(bytes);
        }
    }

    @Test
    public void theLabelSumsBothFoldersWithTheirSubFoldersInWholeMegabytes() throws Exception {
        File images = dir.newFolder("images");
        File movies = dir.newFolder("movies");
        file(images, "a", 700 * 1024);
        file(new File(images, "sub/deeper"), "b", 700 * 1024);
        file(movies, "c", 900 * 1024);
        // 2300 KB in all: 2 MB, the rest dropped
        assertEquals("2 MB", ApkIntentUtil.formatTotalSize(images, movies));
        // under one MB shows 0; a folder that is not there counts nothing
        assertEquals("0 MB", ApkIntentUtil.formatTotalSize(movies, new File(dir.getRoot(), "none")));
    }
}
