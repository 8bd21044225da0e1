package com.alex.menucompra

// The README's example caller: reads a recipe's ingredient text from standard input and prints the shopping list.
fun main() {
    val lines = IngredientParser.parse(generateSequence(::readlnOrNull).joinToString("\n"))
    ShoppingPlanner.combine(lines).forEach { product ->
        println("${ShoppingPlanner.category(product.name)}: ${product.name} ${product.quantity}".trimEnd())
    }
}
