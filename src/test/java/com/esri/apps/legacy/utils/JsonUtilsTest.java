/*
 * Checks that JsonUtils.getAttributeInteger reads a numeric string stored under a map key as its
 * Integer value, so "2" comes back as 2.
 */
package com.esri.apps.legacy.utils;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class JsonUtilsTest {

    @Test
    public void aUserLevelGivenAsAStringReadsAsItsNumber() {
        Map<String, Object> user = new HashMap<>();
        user.put("level", "2");

        assertEquals(Integer.valueOf(2), JsonUtils.getAttributeInteger(user, "level"));
    }
}
