/*
 * Checks ValidateUtil's bean validation, which combines standard constraints such as NotNull with
 * InRange checks against an enum, and its single-value checks. Bean violations come back in one
 * BusinessException whose message joins field-prefixed parts with |; single checks throw
 * BusinessException for bad input and SystemException from updatedOne and insertOne.
 */
package com.selnero.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selnero.core.exception.BusinessException;
import com.selnero.core.exception.SystemException;
import com.selnero.core.validation.InRange;

import java.util.Arrays;
import java.util.Collections;

import javax.validation.constraints.NotNull;

import org.junit.Test;

public class ValidateUtilTest {

    public enum Color {
        RED("red"), GREEN("green"), BLUE("blue");

        private final String value;

        Color(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    static class Paint {
        @NotNull
        String name;

        /**
         * Without restricts any getValue result of Color is allowed: red, green or blue.
         */
        @InRange(enumType = Color.class, fieldMethodName = "getValue")
        String color;

        @InRange(enumType = Color.class, fieldMethodName = "getValue", restricts = {"red", "blue"})
        String primary;

        /**
         * fieldMethodName ordinal compares against the constants' positions written as strings:
         * RED is 0 and BLUE is 2, so 2 passes and 1 fails.
         */
        @InRange(enumType = Color.class, fieldMethodName = "ordinal", restricts = {"0", "2"})
        Integer shade;

        Paint(String name, String color, String primary, Integer shade) {
            this.name = name;
            this.color = color;
            this.primary = primary;
            this.shade = shade;
        }
    }

    /**
     * fail throws AssertionError, which is not a RuntimeException, so an accepted input is not
     * caught here; the exact class is compared, so a subclass would not match.
     */
    private static void assertRefused(Class<? extends RuntimeException> type, String code, Runnable check) {
        try {
            check.run();
            fail("accepted");
        } catch (RuntimeException e) {
            assertEquals(type, e.getClass());
            if (code != null) {
                assertEquals(code, ((BusinessException) e).getCode());
            }
        }
    }

    @Test
    public void validatesBeanConstraintsAndInRange() {
        ValidateUtil.validate(new Paint("p", "green", "blue", 2));
        try {
            // Four faults, one per field: name is null, pink is no Color value, green is outside
            // red and blue, and shade 1 is outside 0 and 2.
            ValidateUtil.validate(new Paint(null, "pink", "green", 1));
            fail("accepted");
        } catch (BusinessException e) {
            assertEquals("000004", e.getCode());
            String[] parts = e.getMessage().split("\\|");
            // Sorted so the check does not depend on the order in which the parts were joined.
            Arrays.sort(parts);
            assertEquals(4, parts.length);
            assertTrue(parts[0].startsWith("color:"));
            assertTrue(parts[1].startsWith("name:"));
            assertTrue(parts[2].startsWith("primary:"));
            assertTrue(parts[3].startsWith("shade:"));
        }
    }

    @Test
    public void plainChecksRefuseBadInput() {
        ValidateUtil.notBlank("a");
        ValidateUtil.mustOne(Collections.singletonList(1), "one");
        ValidateUtil.mail("a.b@example.com", "mail");
        ValidateUtil.updatedOne(1, "update");
        assertRefused(BusinessException.class, "000004", () -> ValidateUtil.notBlank(" "));
        assertRefused(BusinessException.class, "000004", () -> ValidateUtil.notNull(null));
        assertRefused(BusinessException.class, "000004", () -> ValidateUtil.mustOne(Arrays.asList(1, 2), "one"));
        assertRefused(BusinessException.class, "000004", () -> ValidateUtil.mail("a.b@", "mail"));
        // updatedOne accepts 1 and refuses 0; insertOne refuses 2.
        assertRefused(SystemException.class, null, () -> ValidateUtil.updatedOne(0, "update"));
        assertRefused(SystemException.class, null, () -> ValidateUtil.insertOne(2, "insert"));
    }
}
