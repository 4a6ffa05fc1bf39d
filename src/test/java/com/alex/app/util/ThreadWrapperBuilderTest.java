package com.alex.app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Rule: counts on the lists read "x万" from 10000 on (formatCount). */
public class ThreadWrapperBuilderTest {

    @Test
    public void countsFromTenThousandAreShownInWan() {
        assertEquals("9999", ThreadWrapperBuilder.formatCount(9999));
        // whole values without a decimal
        assertEquals("2万", ThreadWrapperBuilder.formatCount(20000));
        // one decimal kept as it is
        assertEquals("1.5万", ThreadWrapperBuilder.formatCount(15000));
        // two decimals (1.23 of 1.2345) are rounded up to one
        assertEquals("1.3万", ThreadWrapperBuilder.formatCount(12345));
    }
}
