package com.alex.menucompra

import java.math.BigDecimal
import java.text.Normalizer

object ShoppingPlanner {
    data class Product(val name: String, val quantity: String = "")

    private data class Measured(val name: String, val amount: BigDecimal, val unit: String)

    private val measuredPattern = Regex(
        """^(\d+(?:[.,]\d+)?)\s*(kg|kilogramos?|kilos?|gramos?|gr|g|mililitros?|ml|litros?|l|unidades?|uds?\.?|latas?|botes?|paquetes?|bricks?|dientes?|cucharaditas?|cucharadas?|filetes?|piezas?|ramas?|trozos?)\s+(?:del?\s+)?(.+)$""",
        RegexOption.IGNORE_CASE
    )

    private val countedPattern = Regex("""^(\d+(?:[.,]\d+)?)\s+(.+)$""")

    private val pluralUnits = mapOf(
        "unidad" to "unidades",
        "lata" to "latas",
        "bote" to "botes",
        "paquete" to "paquetes",
        "brick" to "bricks",
        "diente" to "dientes",
        "cucharadita" to "cucharaditas",
        "cucharada" to "cucharadas",
        "filete" to "filetes",
        "pieza" to "piezas",
        "rama" to "ramas",
        "trozo" to "trozos",
    )

    fun normalizeName(value: String): String = Normalizer.normalize(value.trim().lowercase(), Normalizer.Form.NFD)
        .replace("\\p{M}+".toRegex(), "")
        .replace("[^a-z0-9]+".toRegex(), " ")
        .split(*charArrayOf())
        .joinToString(" ") { word ->
            // Drop a trailing plural 's' from longer words
            if (word.length > 3 && word.endsWith('s') && word[word.length - 2] in "aeiou") word.dropLast(1) else word
        }

    fun parse(line: String): Product = readMeasured(line.trim())?.let {
        Product(it.name, formatQuantity(it.amount, it.unit))
    } ?: Product(line.trim())

    fun combine(lines: List<String>): List<Product> {
        data class Basket(
            val name: String,
            val amounts: LinkedHashMap<String, BigDecimal> = LinkedHashMap(),
            var unspecified: Boolean = false,
        )

        val baskets = LinkedHashMap<String, Basket>()
        lines.map(String::trim).filter(String::isNotBlank).forEach { original ->
            val measured = readMeasured(original)
            val name = measured?.name ?: original
            val key = normalizeName(name)
            if (key.isBlank()) return@forEach

            val basket = baskets.getOrPut(key) { Basket(name) }
            if (measured == null) {
                basket.unspecified = true
            } else {
                basket.amounts[measured.unit] = (basket.amounts[measured.unit] ?: BigDecimal.ZERO).add(measured.amount)
            }
        }

        return baskets.values.map { basket ->
            Product(
                name = basket.name,
                quantity = basket.amounts.entries.joinToString(" + ") { (unit, amount) ->
                    formatQuantity(amount, unit)
                },
            )
                .let { if (basket.unspecified && basket.amounts.isNotEmpty()) it.copy(quantity = "${it.quantity} + al gusto") else it }
        }
    }

    fun category(name: String): String {
        val v = Normalizer.normalize(name.lowercase(), Normalizer.Form.NFD).replace(Regex("\\p{M}+"), "")
        fun has(vararg terms: String) = terms.any { it.isNotEmpty() && v.contains(Regex("\\b${Regex.escape(it)}(?:e?s)?\\b")) }
        return when {
            has("congelado", "helado") -> "Congelados"
            has("pollo", "pavo", "ternera", "cerdo", "magro", "lomo", "chuleta", "carne", "merluza", "panga", "salmon", "bacalao", "atun", "gamba", "langostino", "almeja", "mejillon", "pescado", "filete") -> "Carne y pescado"
            has("leche", "queso", "yogur", "yogurt", "nata", "mantequilla", "huevo") -> "Lácteos y huevos"
            has("agua", "", "refresco", "cerveza", "vino", "cafe", "infusion", "caldo") -> "Bebidas"
            has("detergente", "", "limpiador", "lavavajillas", "champu", "", "papel higienico") -> "Higiene y limpieza"
            has("arroz", "pasta", "macarron", "tallarin", "harina", "aceite", "vinagre", "garbanzo", "lenteja", "judia", "alubia", "azucar", "", "sal gorda", "sal yodada", "conserva", "tomate frito", "") -> "Despensa"
            has("tomate", "cebolla", "", "patata", "zanahoria", "manzana", "pera", "platano", "lechuga", "pimiento", "calabacin", "berenjena", "limon", "naranja", "champinon", "seta", "perejil", "verdura", "fruta", "aguacate") -> "Fruta y verdura"
            else -> "Sin categoría"
        }
    }

    private fun readMeasured(raw: String): Measured? {
        measuredPattern.matchEntire(raw)?.let { match ->
            val amount = match.groupValues[1].replace(',', '.').toBigDecimalOrNull() ?: return null
            val unit = canonicalUnit(match.groupValues[2]) ?: return null
            val name = match.groupValues[3].trim().ifEmpty { return null }
            // Larger units are stored as a thousand of their base unit
            val canonicalAmount = amount.multiply(
                when (unit) {
                    "kg", "l" -> BigDecimal(1000)
                    else -> BigDecimal.ONE
                }
            )
            val canonicalUnit = when (unit) {
                "kg" -> "g"
                "l" -> "ml"
                else -> unit
            }
            return Measured(name, canonicalAmount, canonicalUnit)
        }

        val counted = countedPattern.matchEntire(raw) ?: return null
        val amount = counted.groupValues[1].replace(',', '.').toBigDecimalOrNull() ?: return null
        val name = counted.groupValues[2].trim()
        if (name.isBlank() || name.first().isDigit()) return null
        return Measured(name, amount, "unidad")
    }

    private fun canonicalUnit(text: String): String? = when (text.trimEnd('.').lowercase()) {
        "g", "gr", "gramo", "gramos" -> "g"
        "kg", "kilo", "kilos", "kilogramo", "kilogramos" -> "kg"
        "ml", "mililitro", "mililitros" -> "ml"
        "l", "litro", "litros" -> "l"
        "ud", "uds", "unidad", "unidades" -> "unidad"
        "lata", "latas" -> "lata"
        "bote", "botes" -> "bote"
        "paquete", "paquetes" -> "paquete"
        "brick", "bricks" -> "brick"
        "diente", "dientes" -> "diente"
        "cucharadita", "cucharaditas" -> "cucharadita"
        "cucharada", "cucharadas" -> "cucharada"
        "filete", "filetes" -> "filete"
        "pieza", "piezas" -> "pieza"
        "rama", "ramas" -> "rama"
        "trozo", "trozos" -> "trozo"
        else -> null
    }

    private fun formatQuantity(amount: BigDecimal, unit: String): String {
        // Base-unit amounts of a thousand or more are shown in the larger unit
        if ((unit == "g" || unit == "ml") && amount >= BigDecimal(1000)) {
            return "${format(amount.divide(BigDecimal(1000)))}${if (unit == "g") " kg" else " l"}"
        }

        if (unit != "" && unit != "") return "${format(amount)} ${pluralUnits[unit]?.takeIf { amount.compareTo(BigDecimal.ONE) != 0 } ?: unit}"

        return "${format(amount)} $unit"
    }

    private fun format(amount: BigDecimal): String = amount.stripTrailingZeros()
        .toPlainString()
        .replace('.', ',')
}
