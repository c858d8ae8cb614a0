/*
 * Covers the three BaseEnumUtil lookups by code against a two-constant enum: valueOf and tryParse
 * return the matching constant, isValid reports a match, and an unknown code gives null, false or
 * IllegalArgumentException.
 */
package com.selnero.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selnero.core.enums.BaseEnum;

import org.junit.Test;

public class BaseEnumUtilTest {

    enum Status implements BaseEnum {
        OPEN(1), CLOSED(2);

        private final int code;

        Status(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    @Test
    public void findsEnumByCode() {
        assertEquals(Status.CLOSED, BaseEnumUtil.valueOf(2, Status.class));
        assertEquals(Status.OPEN, BaseEnumUtil.tryParse(1, Status.class));
        assertTrue(BaseEnumUtil.isValid(1, Status.class));
    }

    @Test
    public void unknownCodeIsRefused() {
        // Code 9 matches neither 1 nor 2.
        assertNull(BaseEnumUtil.tryParse(9, Status.class));
        assertFalse(BaseEnumUtil.isValid(9, Status.class));
        try {
            BaseEnumUtil.valueOf(9, Status.class);
            // AssertionError is not an IllegalArgumentException, so it escapes the catch below and
            // fails the test.
            throw new AssertionError("valueOf accepted an unknown code");
        } catch (IllegalArgumentException expected) {
        }
    }
}
