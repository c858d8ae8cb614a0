package com.selnero.core.util;

import com.selnero.core.enums.BaseEnum;

public class BaseEnumUtil {
    /**
     * Converts the given identified value to its enum equivalent. If it is not
     * found, an IllegalArgumentException is thrown.
     *
     * @see #tryParse(int, Class)
     */
    public static <E extends BaseEnum> E valueOf(int code, Class<E> type) {
        // Throws instead of returning null, so callers never receive null for an unknown code.
        E value = tryParse(code, type);
        if (value == null) {
            throw new IllegalArgumentException(
                    "Cannot convert " + code + " to " + type.getName() + " by code value.");
        }
        return value;
    }

    /**
     * Returns whether or not the given code is valid.
     *
     * @param code the code which might be valid
     * @param type the enum type
     * @return true if it is valid, false otherwise
     */
    public static <E extends BaseEnum> boolean isValid(int code, Class<E> type) {
        if (tryParse(code, type) != null) {
            return true;
        }
        return false;
    }

    /**
     * Converts the given identified value to its enum equivalent. If it is not
     * found, null is returned.
     */
    public static <E extends BaseEnum> E tryParse(int code, Class<E> type) {
        // type must be an enum class; getEnumConstants returns null for any other class.
        for (E item : type.getEnumConstants()) {
            // Linear scan where the first constant with a matching code wins. A later constant
            // that shares a code can never be returned by code.
            if (item.getCode()==code) {
                return item;
            }
        }
        return null;
    }
}
