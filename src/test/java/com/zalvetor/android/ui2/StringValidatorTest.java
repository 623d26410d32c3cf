/*
 * Calls the static validators directly, without the Robolectric runner. The tests check their
 * answers on typical, malformed, empty and null input.
 */
package com.zalvetor.android.ui2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The input rules that account register and bind forms check before anything is sent. */
public class StringValidatorTest {

    @Test
    public void accountAndPasswordAcceptOnlyLettersAndDigits() {
        assertTrue(StringValidator.isAlphanumeric("player01"));
        assertFalse(StringValidator.isAlphanumeric("player 01"));
        // Empty input is rejected, so at least one character is required.
        assertFalse(StringValidator.isAlphanumeric(""));
        assertFalse(StringValidator.isAlphanumeric(null));
    }

    @Test
    public void phoneAndEmailNeedTheirShapes() {
        assertTrue(StringValidator.isDigits("13800138000"));
        assertFalse(StringValidator.isDigits("138-0013"));
        assertTrue(StringValidator.isEmail("a.b-c@mail.example.org"));
        // A domain without a dot, as in "a@b", is rejected.
        assertFalse(StringValidator.isEmail("a@b"));
        assertFalse(StringValidator.isEmail(null));
    }
}
