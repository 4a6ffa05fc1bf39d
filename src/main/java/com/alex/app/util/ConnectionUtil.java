/*
 * Reads free and total bytes of the internal data partition with StatFs and reports whether used
 * space has reached 95 percent of the total.
 */
package com.alex.app.util;

import android.os.Environment;
import android.os.StatFs;

import java.text.DecimalFormat;

public class ConnectionUtil {

    private static final DecimalFormat sDecimalFormat = new DecimalFormat("#0");
    private static final DecimalFormat sDecimalFormat2 = new DecimalFormat("#0.#");

    public static long getAvailableBytes() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        // blockSize is a long, so the int block count is widened and the product does not
        // overflow.
        return stat.getAvailableBlocks() * blockSize;
    }

    public static long getTotalBytes() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    // 已用空间是否占总空间的95%及以上
    public static boolean isStorageAlmostFull() {
        long available = getAvailableBytes();
        long total = getTotalBytes();
        // Integer division truncates. For example, 96 of 100 used gives 96 and returns true, while
        // 94.9 percent gives 94 and returns false.
        return ((total - available) * 100 / total) >= 95;
    }

}
