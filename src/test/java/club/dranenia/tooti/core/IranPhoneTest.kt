/*
 * Checks IranPhone's normalisation: every spelling of the same mobile number, whether with a 0,
 * 98, +98 or 0098 prefix, with separators, or in Persian or Arabic digits, must give one E.164
 * string, and malformed or non-mobile input must give null.
 */
package club.dranenia.tooti.core

import club.dranenia.tooti.core.format.IranPhone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class IranPhoneTest {
    @Test
    fun acceptsLocalInternationalAndPersianOrArabicDigits() {
        listOf("09123456789", "0912 345 6789", "+98 912-345-6789", "00989123456789", "989123456789",
            "9123456789", "۰۹۱۲۳۴۵۶۷۸۹", "٠٩١٢٣٤٥٦٧٨٩").forEach {
            // Each input doubles as the assertion message, so a failure names the spelling that
            // broke.
            assertEquals(it, "+989123456789", IranPhone.e164(it))
        }
        // Ten digits that merely start with 98 keep them: the national part is 9812345678.
        assertEquals("+989812345678", IranPhone.e164("9812345678"))
        assertEquals("912 345 6789", IranPhone.grouped("9123456789"))
    }

    @Test
    fun rejectsWrongLengthsAndNonMobileNumbers() {
        listOf("", "abc", "0912345678", "091234567890", "009123456789", "02123456789").forEach {
            assertNull(it, IranPhone.national(it))
        }
    }
}
