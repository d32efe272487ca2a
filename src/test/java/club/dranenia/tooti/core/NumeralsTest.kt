/*
 * Checks the digit and clock formatters: fa swaps only the digits and leaves signs, spaces and
 * letters alone, faCountdown pads both fields and lets minutes run past 59 (3725 seconds give
 * 62:05), audioClock leaves minutes unpadded, and both clocks reject negative seconds.
 */
package club.dranenia.tooti.core

import club.dranenia.tooti.core.format.Numerals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class NumeralsTest {
    @Test
    fun persianDigitsAndCountdown() {
        assertEquals("۱۲۰", Numerals.fa(120))
        assertEquals("-۷ x", Numerals.fa("-7 x"))
        assertEquals("۰۱:۱۵", Numerals.faCountdown(75))
        assertEquals("۶۲:۰۵", Numerals.faCountdown(3725))
        assertThrows(IllegalArgumentException::class.java) { Numerals.faCountdown(-1) }
    }

    @Test
    fun audioClockAndSpeedLabel() {
        assertEquals("0:09", Numerals.audioClock(9))
        assertEquals("1:05", Numerals.audioClock(65))
        assertThrows(IllegalArgumentException::class.java) { Numerals.audioClock(-1) }
        assertEquals(listOf("0.5x", "0.75x", "1x", "1.25x"),
            listOf(0.5f, 0.75f, 1f, 1.25f).map(Numerals::speedLabel))
    }
}
