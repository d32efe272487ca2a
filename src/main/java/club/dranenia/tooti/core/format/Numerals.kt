package club.dranenia.tooti.core.format

/**
 * Numeral formatting for the Persian UI: ASCII digits are rendered as
 * Persian digits `۰۱۲۳۴۵۶۷۸۹` via [fa].
 *
 * Pure and side-effect-free. Plain integer seconds in, clock text out.
 */
object Numerals {

    /** ASCII digit -> Persian digit. */
    private val persian = charArrayOf('۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹')

    /** Renders every ASCII digit in [value] as a Persian numeral. */
    fun fa(value: Int): String = fa(value.toString())

    /** Renders every ASCII digit in [value] as a Persian numeral; non-digits unchanged. */
    fun fa(value: String): String = buildString(value.length) {
        // Indexing by ch - '0' is in range because only '0'..'9' reach it; any other character,
        // including a minus sign, is copied unchanged.
        for (ch in value) append(if (ch in '0'..'9') persian[ch - '0'] else ch)
    }

    /**
     * Countdown / duration label `mm:ss`, Persian digits, minutes and seconds
     * zero-padded (e.g. 0 -> `۰۰:۰۰`, 75 -> `۰۱:۱۵`).
     */
    fun faCountdown(totalSeconds: Int): String {
        require(totalSeconds >= 0) { "countdown cannot be negative: $totalSeconds" }
        // Minutes are not capped at 59 or wrapped into hours; 3725 seconds gives "62:05" before
        // Persian digits are applied.
        val m = totalSeconds / 60
        val s = totalSeconds % 60
        // Padding happens on ASCII digits first, then the whole string including the colon passes
        // through fa, which leaves the colon unchanged.
        return fa("${pad2(m)}:${pad2(s)}")
    }

    /** `m:ss` position readout for the audio player: `0:23`, latin digits. */
    fun audioClock(totalSeconds: Int): String {
        require(totalSeconds >= 0) { "audio position cannot be negative: $totalSeconds" }
        val m = totalSeconds / 60
        val s = totalSeconds % 60
        // Latin digits; only the seconds are zero-padded.
        return "$m:${pad2(s)}"
    }

    /** Speed pill label: 1.0 -> `1x`, 0.7 -> `0.7x`. */
    fun speedLabel(multiplier: Float): String {
        // Whole multipliers print without a decimal point, so 1.0 becomes "1x" and 2.0 becomes
        // "2x".
        val trimmed = if (multiplier == multiplier.toInt().toFloat()) {
            multiplier.toInt().toString()
        } else {
            // 0.7f.toString() == "0.7"; trim a trailing zero defensively.
            multiplier.toString().trimEnd('0').trimEnd('.')
        }
        return "${trimmed}x"
    }

    /** Zero-pads [value] to two digits. */
    private fun pad2(value: Int): String = if (value < 10) "0$value" else "$value"
}
