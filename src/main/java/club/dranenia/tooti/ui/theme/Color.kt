package club.dranenia.tooti.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import club.dranenia.tooti.R

/**
 * Builds a [TootiColors] palette from the app's colour resources.
 */
@Composable
fun tootiColorsFromResources(): TootiColors = TootiColors(
    ground = colorResource(R.color.ground),
    surface = colorResource(R.color.surface),
    surface2 = colorResource(R.color.surface_2),
    surface3 = colorResource(R.color.surface_3),
    ink = colorResource(R.color.ink),
    ink2 = colorResource(R.color.ink_2),
    ink3 = colorResource(R.color.ink_3),
    onInk = colorResource(R.color.on_ink),
    brand = colorResource(R.color.brand),
    onBrand = colorResource(R.color.on_brand),
    brandDeep = colorResource(R.color.brand_deep),
    brandTint = colorResource(R.color.brand_tint),
    cardBrand = colorResource(R.color.card_brand),
    onCardBrand = colorResource(R.color.on_card_brand),
    cardBrandSoft = colorResource(R.color.card_brand_soft),
    gradBrandStart = colorResource(R.color.grad_brand_start),
    gradBrandEnd = colorResource(R.color.grad_brand_end),
    accent = colorResource(R.color.accent),
    accentTint = colorResource(R.color.accent_tint),
    accentInk = colorResource(R.color.accent_ink),
    onAccent = colorResource(R.color.on_accent),
    good = colorResource(R.color.good),
    goodTint = colorResource(R.color.good_tint),
    goodInk = colorResource(R.color.good_ink),
    warn = colorResource(R.color.warn),
    warnTint = colorResource(R.color.warn_tint),
    warnInk = colorResource(R.color.warn_ink),
    bad = colorResource(R.color.bad),
    badTint = colorResource(R.color.bad_tint),
    badInk = colorResource(R.color.bad_ink),
    onBad = colorResource(R.color.on_bad),
    segmentSelected = colorResource(R.color.segment_selected),
    mutedTint = colorResource(R.color.muted_tint),
    waveOff = colorResource(R.color.wave_off),
    track = colorResource(R.color.track),
    line = colorResource(R.color.line),
)
