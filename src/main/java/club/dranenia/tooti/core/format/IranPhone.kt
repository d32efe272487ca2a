package club.dranenia.tooti.core.format

/**
 * Iranian mobile-number helpers.
 *
 * The user types a local format (`0912 345 6789` or `09123456789`) and the
 * helper normalises it to E.164 (`+989123456789`).
 *
 * A valid Iranian mobile number is 10 digits after stripping the trunk `0`
 * and starts with `9`. This helper validates the 10-digit national part
 * structurally (`9` + 9 digits) and does not check operator prefixes.
 *
 * Pure and side-effect-free.
 */
object IranPhone {

    /** Legal number of digits in the national (post-trunk-`0`) mobile part. */
    const val NATIONAL_LENGTH: Int = 10

    /**
     * Converts [raw] to an E.164 string (`+98…`), or `null` when it isn't
     * a valid Iranian mobile number.
     *
     * Accepts Latin/Persian/Arabic-Indic digits, optional separators and a
     * leading `0`; tolerates a leading `+98`, `0098`, or `98` country
     * code as well as the bare local form.
     */
    fun e164(raw: String): String? {
        val national = national(raw) ?: return null
        return "+" + COUNTRY_CODE + national
    }

    /** True when [raw] is a structurally-valid Iranian mobile number. */
    fun isValid(raw: String): Boolean = national(raw) != null

    /**
     * The validated 10-digit national part (`9xxxxxxxxx`), or `null`.
     * Normalises the input first; shared by [e164] and [isValid].
     */
    fun national(raw: String): String? {
        // Every non-digit is dropped here, so "+98 912-345-6789" and "۰۹۱۲۳۴۵۶۷۸۹" both reduce to
        // plain digit runs; empty or digitless input yields "" and ends as null.
        var digits = latinDigitsOf(raw)
        // Strip an international prefix, then the trunk 0, leaving the
        // 10-digit national part `9xxxxxxxxx`.
        digits = when {
            // Checked before the "98" and "0" cases, since "0098..." also starts with "0" and
            // would otherwise leave "098..." behind.
            digits.startsWith("0098") -> digits.removePrefix("0098")
            // The length guard keeps a bare local number such as "9812345678" (10 digits starting
            // 98) from losing its 98; only longer input like "989123456789" is treated as carrying
            // the country code.
            digits.startsWith(COUNTRY_CODE) && digits.length > NATIONAL_LENGTH ->
                digits.removePrefix(COUNTRY_CODE)
            // Only one leading 0 is removed, so "009123456789" keeps "09..." and then fails the
            // length check.
            digits.startsWith("0") -> digits.removePrefix("0")
            else -> digits
        }
        // Anything not exactly 10 digits after stripping, including too-short or too-long input,
        // is rejected rather than truncated.
        if (digits.length != NATIONAL_LENGTH) return null
        if (!digits.startsWith("9")) return null
        return digits
    }

    /** The digits of [raw] as Latin `0`-`9` (Persian/Arabic folded), separators dropped. */
    fun latinDigitsOf(raw: String): String = buildString(raw.length) {
        for (ch in raw) {
            when (ch) {
                in '0'..'9' -> append(ch)
                in PERSIAN_ZERO..PERSIAN_NINE -> append('0' + (ch - PERSIAN_ZERO))
                in ARABIC_ZERO..ARABIC_NINE -> append('0' + (ch - ARABIC_ZERO))
                else -> Unit
            }
        }
    }

    /** `"912 345 6789"` grouping for display of the 10-digit national part. */
    fun grouped(nationalDigits: String): String = buildString {
        nationalDigits.forEachIndexed { i, c ->
            if (i == 3 || i == 6) append(' ')
            append(c)
        }
    }

    private const val COUNTRY_CODE = "98"
    private const val PERSIAN_ZERO = '۰'
    private const val PERSIAN_NINE = '۹'
    private const val ARABIC_ZERO = '٠'
    private const val ARABIC_NINE = '٩'
}
