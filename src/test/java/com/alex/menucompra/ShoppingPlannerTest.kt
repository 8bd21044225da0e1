/*
 * Specifies ShoppingPlanner by example. parse turns one line into a Product with a name and a
 * quantity. normalizeName gives the key that combine merges on. combine adds up matching products
 * in order of first appearance, and category maps a name to a shop section.
 */
package com.alex.menucompra

import com.alex.menucompra.ShoppingPlanner.Product
import kotlin.test.Test
import kotlin.test.assertEquals

class ShoppingPlannerTest {
    @Test
    fun parseReadsProductAndQuantity() {
        assertEquals(Product("harina", "500 g"), ShoppingPlanner.parse("500 g de harina"))
    }

    @Test
    fun combineAddsUpQuantitiesPerProductAndSkipsBlankLines() {
        // Units are aligned before adding. 500 g plus 1 kg gives 1,5 kg and 2 l plus 500 ml gives
        // 2,5 l. A line without a quantity adds " + al gusto", and the blank line is dropped.
        assertEquals(
            listOf(Product("harina", "1,5 kg"), Product("huevos", "5 unidades"), Product("leche", "2,5 l"), Product("sal"), Product("queso", "200 g + al gusto")),
            ShoppingPlanner.combine(listOf("500 g de harina", "1 kg harina", "3 huevos", "2 huevos", "2 l leche", "500 ml de leche", "sal", "  ", "200 g de queso", "queso")),
        )
    }

    @Test
    fun parseConvertsUnitsAndCounts() {
        // Unit words are shortened, 1500 g becomes 1,5 kg, a count of one stays singular, and "de"
        // is dropped.
        val expected = mapOf(
            "1,5 kg patatas" to Product("patatas", "1,5 kg"),
            "2 litros de leche" to Product("leche", "2 l"),
            "1500 g de azúcar" to Product("azúcar", "1,5 kg"),
            "3 huevos" to Product("huevos", "3 unidades"),
            "1 huevo" to Product("huevo", "1 unidad"),
            "1 lata de atún" to Product("atún", "1 lata"),
            "2 uds. de yogur" to Product("yogur", "2 unidades"),
            "sal" to Product("sal"),
        )
        assertEquals(expected, expected.mapValues { (line, _) -> ShoppingPlanner.parse(line) })
    }

    @Test
    fun normalizeNameGivesTheMergeKey() {
        // Keys lose accents, case and the plural ending of Huevos and Plátanos, yet gas keeps its
        // s. Punctuation-only input gives an empty key.
        assertEquals(
            listOf("azucar", "azucar", "huevo", "platano", "gas", ""),
            listOf("Azúcar", "azucar", "Huevos", "Plátanos", "gas", "!!!").map { ShoppingPlanner.normalizeName(it).trim() },
        )
        // A merged product keeps the spelling of its first line.
        assertEquals(
            listOf(Product("huevo", "3 unidades"), Product("Azúcar")),
            ShoppingPlanner.combine(listOf("1 huevo", "2 huevos", "Azúcar", "azucar")),
        )
    }

    @Test
    fun categoryFindsEachShopSectionByWholeWord() {
        // Whole-word matching keeps aguacate out of Bebidas. Unmatched names such as pan get Sin
        // categoría.
        val expected = mapOf(
            "Salmón" to "Carne y pescado",
            "champú" to "Higiene y limpieza",
            "lentejas" to "Despensa",
            "plátano" to "Fruta y verdura",
            "aguacate" to "Fruta y verdura",
            "agua" to "Bebidas",
            "leche" to "Lácteos y huevos",
            "yogurt" to "Lácteos y huevos",
            "helado de vainilla" to "Congelados",
            "pan" to "Sin categoría",
            "repollo" to "Sin categoría",
        )
        assertEquals(expected, expected.mapValues { (name, _) -> ShoppingPlanner.category(name) })
    }
}
