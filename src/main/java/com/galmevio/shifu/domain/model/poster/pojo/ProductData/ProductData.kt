/*
 * Gson shapes of Poster's menu answers: products with per-spot prices, variants and modifier
 * groups, and categories. Product(Response_) turns one product into the app's Product. It takes
 * the first price map value divided by 100 and switches to grams when weight_flag is "1", with
 * 1000 g per price and a minimum and step of 100. It also makes one Product per variant.
 */
package com.galmevio.shifu.domain.model.poster.pojo.ProductData

import com.google.gson.annotations.SerializedName

class ResponseProducts(val response: List<Response_>)

/**
 * One product of the menu. getProduct() reads the first six fields by position.
 */
data class Response_(
    @SerializedName("product_id") val productId: String,
    val cost: String?,
    @SerializedName("show_in_pos") val showInPos: String?,
    /** Price per spot id, in cents. */
    val price: Map<String, String>,
    @SerializedName("product_name") val productName: String,
    val spots: List<Spot>?,
    /** Portion weight in grams. */
    val out: Double?,
    @SerializedName("weight_flag") val weightFlag: String?,
    @SerializedName("ingredient_id") val ingredientId: String?,
    /** The product's variants. */
    val modifications: List<Variant>?,
    @SerializedName("group_modifications") val groupModifications: List<GroupModification>?,
)

/**
 * price is in cents like Response_.price; Product reads only a variant's first spot, so "4500"
 * becomes 45.0.
 */
class Spot(val price: String?, val visible: String)

/**
 * Each variant becomes its own Product whose id is productId-variantId, for example "12-3", with
 * the variant's name appended to the product name.
 */
class Variant(
    @SerializedName("modificator_id") val id: String,
    @SerializedName("modificator_name") val name: String,
    val spots: List<Spot>,
)

class GroupModification(
    @SerializedName("dish_modification_group_id") val id: String,
    val name: String,
    @SerializedName("num_min") val numMin: Int,
    @SerializedName("num_max") val numMax: Int,
    val modifications: List<Modification>,
)

class Modification(
    @SerializedName("dish_modification_id") val dishModificationId: Int?,
    val name: String,
    val price: Double?,
)

class ResponseCategories(val response: List<Category>)

class Category(
    @SerializedName("category_id") val categoryId: String,
    @SerializedName("category_name") val categoryName: String,
)
