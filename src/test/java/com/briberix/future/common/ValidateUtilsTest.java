/*
 * Checks the three input rules of ValidateUtils, each with a value it accepts and one or more it
 * rejects.
 */
package com.briberix.future.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The input rules that login and register check before they call the server. */
@RunWith(RobolectricTestRunner.class)
public class ValidateUtilsTest {

    @Test
    public void phoneNumbersAreElevenDigitsWithAKnownPrefix() {
        assertTrue(ValidateUtils.isPhoneNumber("13812345678"));
        // The same eleven digits with a different second digit are rejected, so the prefix is
        // checked and not just the length.
        assertFalse(ValidateUtils.isPhoneNumber("12812345678"));
        assertFalse(ValidateUtils.isPhoneNumber("1381234567"));
        assertFalse(ValidateUtils.isPhoneNumber(""));
    }

    @Test
    public void passwordsNeedSixCharactersAfterTrimming() {
        assertTrue(ValidateUtils.isValidPassword("abcdef"));
        // Seven characters with the spaces but five after trimming, so trimming happens before the
        // length test.
        assertFalse(ValidateUtils.isValidPassword(" abcde "));
    }

    @Test
    public void smsCodesHaveFourCharacters() {
        assertTrue(ValidateUtils.isValidCode("1234"));
        assertFalse(ValidateUtils.isValidCode("12345"));
    }
}
