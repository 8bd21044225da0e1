/*
 * Pins down how IngredientParser.parse splits raw recipe text into ingredient lines.
 */
package com.alex.menucompra

import kotlin.test.Test
import kotlin.test.assertEquals

class IngredientParserTest {
    @Test
    fun splitsBulletsLinesCommasAndSemicolonsButKeepsDecimalCommas() {
        // The comma in "1,5" is kept, the one after "patatas" splits, and trailing blank lines add
        // nothing.
        assertEquals(
            listOf("500 g de harina", "1,5 kg patatas", "3 huevos", "sal"),
            IngredientParser.parse("• 500 g de harina\n• 1,5 kg patatas, 3 huevos; sal\n\n"),
        )
    }

    @Test
    fun emptyTextGivesNoLines() {
        assertEquals(emptyList(), IngredientParser.parse(""))
    }
}
