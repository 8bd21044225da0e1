package com.alex.menucompra

object IngredientParser {
    fun parse(value: String): List<String> = value
        .replace('•', '\n')
        .replace('·', '\n')
        .lineSequence()
        .flatMap { raw ->
            raw.trim()
                .replace(Regex(""), "")
                .replace(Regex(""), "")
                .split(Regex(""";|,(?!\d)|(?<!\d),"""))
                .asSequence()
        }
        .map(String::trim)
        .filter(String::isNotEmpty)
        .toList()
}
