/*
 * How a Product's amount is counted: in pieces, or in grams priced per quantityForPrice grams.
 */
package com.galmevio.shifu.domain.model.shifu

enum class MeasureUnit {
    PIECE,
    GRAM,
}
