/*
 * Modifier limits for a product: default, maximum and minimum amounts and a required flag.
 * ProductChildModifiers repeats these fields as nullable and adds hideIfDefaultAmount.
 */
package com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko

class Modifier(
    val modifierId: String,
    val defaultAmount: Int,
    val maxAmount: Int,
    val minAmount: Int,
    val required: Boolean,
)

class ProductChildModifiers(
    val modifierId: String?,
    val defaultAmount: Int?,
    val maxAmount: Int?,
    val minAmount: Int?,
    val required: Boolean?,
    val hideIfDefaultAmount: Boolean?,
)
