package app.util

import java.text.Normalizer

/**
 * The text without accents: "Zoë" gives "Zoe".
 */
fun String.normalizeText(): String = Normalizer.normalize(this, Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "")
