package com.alex.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The code names about 760 resources by number: R must give each the number the code uses. */
public class PinnedIdsTest {

    @Test
    public void everyPinnedResourceKeepsTheNumberTheCodeUses() throws Exception {
        String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), StandardCharsets.UTF_8);
        // Only ids written in hex after 0x are matched; a pin with no field in R's class for its
        // type makes reflection throw.
        Matcher m = Pattern.compile("<public type=\"(\\w+)\" name=\"(\\w+)\" id=\"0x(\\w+)\"").matcher(xml);
        int n = 0;
        while (m.find()) {
            int value = Class.forName("com.alex.e.R$" + m.group(1)).getField(m.group(2)).getInt(null);
            assertEquals(m.group(1) + "/" + m.group(2), Long.parseLong(m.group(3), 16), value);
            n++;
        }
        // Guards against the pattern matching nothing, which would let the loop pass without
        // checking anything.
        assertTrue("pins read: " + n, n > 700);
    }
}
