/*
 * Enumerates gender options with the integer codes they carry, and fromValue maps a code back to
 * its constant.
 */
package com.selrirex.android.enums;

public enum Gender {
    WOMEN(1),
    MAN(0),
    ALL(2);

    private final int value;

    Gender(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static Gender fromValue(int value) {
        // Unknown codes fall back to ALL, so fromValue(7) returns ALL.
        Gender result = ALL;
        for (Gender gender : Gender.values()) {
            if (gender.value == value) {
                result = gender;
                break;
            }
        }
        return result;
    }

}
