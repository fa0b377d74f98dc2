/*
 * Serves HTTP on a random local port from one JSON tree that the first start() loads. handle
 * merges the query and form-body parameters, and answer routes each request by path to the
 * Telegram, LiqPay or Poster branch. Each branch reads or appends to arrays of that tree under the
 * object's lock, so later calls see what earlier ones created. start() must run before any other
 * call, since state is lateinit.
 */
package com.galmevio.shifu.stubs

import com.galmevio.shifu.data.utils.RetrofitUtil
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.math.BigDecimal
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date

/**
 * Stand-in for the app's outside servers: one HTTP server (the JDK's own) on 127.0.0.1 that
 * answers the Poster API calls, the Telegram Bot API's sendMessage, and LiqPay's checkout and
 * status request, from in-memory state seeded by stubs/seed.json. start() points the app at it
 * through RetrofitUtil's host setting. LiqPay answers every order as unpaid unless markPaid
 * (a test's own call) has marked it paid.
 */
object StubServer {
    private const val DATE_TIME = "yyyy-MM-dd HH:mm:ss"
    private val gson = Gson()
    private lateinit var state: JsonObject
    private var server: HttpServer? = null

    /** Starts the server once, and returns its address. */
    @Synchronized
    fun start(): String {
        if (server == null) {
            state = gson.fromJson(File("stubs/seed.json").readText(), JsonObject::class.java)
            server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                createContext("/", ::handle)
                start()
            }
            System.setProperty(RetrofitUtil.HOST_PROPERTY, "http://127.0.0.1:${server!!.address.port}")
        }
        return System.getProperty(RetrofitUtil.HOST_PROPERTY)
    }

    /** The texts that the bot with this token sent to this chat. */
    @Synchronized
    fun telegramMessages(token: String, chatId: String): List<String> =
        objects("messages").filter { it.str("token") == token && it.str("chat_id") == chatId }.map { it.str("text")!! }

    @Synchronized
    fun markPaid(orderId: String) {
        objects("payments").first { it.str("order_id") == orderId }.addProperty("paid", true)
    }

    private fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val form = exchange.requestHeaders.getFirst("Content-Type").orEmpty().startsWith("application/x-www-form-urlencoded")
        val params = parse(exchange.requestURI.rawQuery) + if (form) parse(body) else emptyMap()
        val (code, answer) = synchronized(this) { answer(exchange.requestURI.path, params, body) }
        if (code == 302) exchange.responseHeaders.add("Location", answer)
        val bytes = if (code == 302) ByteArray(0) else answer.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", if (answer.startsWith("<")) "text/html" else "application/json")
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parse(query: String?): Map<String, String> = query.orEmpty().split("&").filter { "=" in it }.associate {
        val (key, value) = it.split("=", limit = 2)
        URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
    }

    private fun answer(path: String, p: Map<String, String>, body: String): Pair<Int, String> = when {
        path.startsWith("/bot") && path.endsWith("/sendMessage") -> {
            val message = JsonObject().apply {
                addProperty("token", path.removePrefix("/bot").removeSuffix("/sendMessage"))
                addProperty("chat_id", p["chat_id"])
                addProperty("text", p["text"])
            }
            array("messages").add(message)
            // The Telegram Bot API rejects an unknown token with 401 and returns a full Message
            // with chat and date. This stub accepts any token and answers only message_id and
            // text, and the id is the count of stored messages across every bot and chat.
            200 to """{"ok":true,"result":{"message_id":${array("messages").size()},"text":${gson.toJson(p["text"])}}}"""
        }
        path == "/api/3/checkout" -> checkout(p)
        path == "/api/request" -> liqPayStatus(p)
        path.matches(Regex("/\\w+/checkout/.+")) -> 200 to "<html><body>Checkout of order ${path.substringAfterLast('/')}</body></html>"
        path.startsWith("/api/") -> poster(path.removePrefix("/api/"), p, body)
        else -> 404 to """{"error":"not found"}"""
    }

    private fun poster(method: String, p: Map<String, String>, body: String): Pair<Int, String> = when (method) {
        "menu.getProducts" -> ok(array("products"))
        "menu.getCategories" -> ok(array("categories"))
        "storage.getStorageLeftovers" -> ok(objects("leftovers").filter { p["storage_id"] == null || it.str("storage_id") == p["storage_id"] })
        "clients.getClients" -> ok(objects("clients").filter { it.str("phone") == p["phone"] })
        "clients.getClient" -> ok(objects("clients").filter { it.str("client_id") == p["client_id"] })
        "clients.createClient" -> {
            val client = JsonObject().apply {
                addProperty("client_id", nextId("clients", "client_id"))
                addProperty("bonus", "0")
            }
            array("clients").add(client)
            editClient(client, p)
        }
        "clients.updateClient" -> editClient(client(p), p)
        "clients.changeClientBonus" -> {
            val client = client(p)
            client.addProperty("bonus", BigDecimal(client.str("bonus")).add(BigDecimal(p["count"])).toPlainString())
            ok(client["client_id"])
        }
        "clients.getGroups" -> ok(array("groups"))
        "clients.getLoyaltyRules" -> ok(array("loyalty_rules"))
        "clients.getPromotions" -> ok(array("promotions"))
        "incomingOrders.createIncomingOrder" -> createOrder(gson.fromJson(body, JsonObject::class.java))
        "incomingOrders.getIncomingOrders" -> ok(objects("incoming_orders").filter { inDates(it.str("created_at")!!, p) })
        "dash.getTransactions" -> ok(objects("transactions").filter { it.str("client_id") == p["client_id"] && inDates(it.str("date_close")!!, p) })
        "dash.getTransactionProducts" -> ok(objects("transactions").firstOrNull { it.str("transaction_id") == p["transaction_id"] }?.get("products") ?: JsonArray())
        "incomingOrders.getTablesForReservation" -> ok(freeTables(p))
        "incomingOrders.createReservation" -> if (freeTables(p).none { it.str("table_id") == p["table_id"] }) {
            200 to """{"error":{"message":"The table is not free"}}"""
        } else {
            val id = nextId("reservations", "reservation_id")
            array("reservations").add(gson.toJsonTree(p + ("reservation_id" to id.toString())))
            ok(mapOf("reservation_id" to id))
        }
        else -> 200 to """{"error":{"message":"Unknown method $method"}}"""
    }

    private val clientFields = mapOf("client_name" to "firstname", "phone" to "phone", "email" to "email", "birthday" to "birthday",
        "city" to "city", "card_number" to "card_number", "bonus" to "bonus", "client_groups_id_client" to "client_groups_id")

    private fun editClient(client: JsonObject, p: Map<String, String>): Pair<Int, String> {
        clientFields.forEach { (param, field) -> p[param]?.let { client.addProperty(field, it) } }
        val group = objects("groups").firstOrNull { it.str("client_groups_id") == client.str("client_groups_id") }
        client.addProperty("client_groups_name", group?.str("client_groups_name"))
        return ok(client["client_id"])
    }

    private fun client(p: Map<String, String>) = objects("clients").first { it.str("client_id") == p["client_id"] }

    /** An incoming order is also closed as the client's transaction, priced at the first spot. */
    private fun createOrder(order: JsonObject): Pair<Int, String> {
        val id = nextId("incoming_orders", "incoming_order_id")
        val now = SimpleDateFormat(DATE_TIME).format(Date())
        order.addProperty("incoming_order_id", id)
        order.addProperty("created_at", now)
        array("incoming_orders").add(order)
        val products = order.getAsJsonArray("products").map { it.asJsonObject }
        array("transactions").add(JsonObject().apply {
            addProperty("transaction_id", id)
            addProperty("client_id", objects("clients").firstOrNull { it.str("phone") == order.str("phone") }?.str("client_id"))
            addProperty("date_close", now)
            addProperty("sum", products.sumOf { price(it.str("product_id")) * it["count"].asLong }.toString())
            add("products", gson.toJsonTree(products.map { mapOf("product_id" to it.str("product_id"), "num" to it.str("count")) }))
        })
        return ok(mapOf("incoming_order_id" to id))
    }

    private fun price(productId: String?) = objects("products").first { it.str("product_id") == productId }
        .getAsJsonObject("price").entrySet().first().value.asLong

    private fun inDates(date: String, p: Map<String, String>) = date.take(10) in p["date_from"]!!..p["date_to"]!!

    /** The spot's tables with enough seats and no reservation in the asked time; duration is in minutes. */
    private fun freeTables(p: Map<String, String>): List<JsonObject> {
        val start = time(p["date_reservation"])
        val end = start + p["duration"]!!.toLong() * 60_000
        return objects("tables").filter { table ->
            table.str("spot_id") == p["spot_id"] && table["seats"].asInt >= p["guests_count"]!!.toInt() &&
                objects("reservations").none {
                    val from = time(it.str("date_reservation"))
                    it.str("table_id") == table.str("table_id") && from < end && start < from + it.str("duration")!!.toLong() * 60_000
                }
        }
    }

    private fun time(date: String?) = SimpleDateFormat(DATE_TIME).parse(date!!)!!.time

    private fun checkout(p: Map<String, String>): Pair<Int, String> {
        if (!signed(p)) return 400 to liqPayError("invalid_signature")
        val data = liqPayData(p)
        array("payments").add(data.apply { addProperty("paid", false) })
        // LiqPay's checkout shows a payment form, but here the redirect leads to a bare local page
        // that takes no payment, so an order becomes paid only through markPaid.
        return 302 to "/${data.str("language")}/checkout/${data.str("order_id")}"
    }

    private fun liqPayStatus(p: Map<String, String>): Pair<Int, String> {
        if (!signed(p)) return 200 to liqPayError("invalid_signature")
        val payment = objects("payments").lastOrNull { it.str("order_id") == liqPayData(p).str("order_id") }
            ?: return 200 to liqPayError("payment_not_found")
        // LiqPay reports other statuses too, such as failure or reversed, and more fields. This
        // stub gives only success after markPaid, or processing otherwise.
        val answer = mapOf("result" to "ok", "action" to "pay", "status" to if (payment["paid"].asBoolean) "success" else "processing",
            "order_id" to payment.str("order_id"), "amount" to payment.str("amount")?.toDouble(), "currency" to payment.str("currency"))
        return 200 to gson.toJson(answer)
    }

    private fun liqPayData(p: Map<String, String>) = gson.fromJson(String(Base64.getDecoder().decode(p["data"])), JsonObject::class.java)

    /** LiqPay's signature: base64 of the SHA-1 of private key + data + private key. */
    private fun signed(p: Map<String, String>): Boolean {
        val key = state.str("liqpay_private_key")
        val sha1 = MessageDigest.getInstance("SHA-1").digest((key + p["data"] + key).toByteArray())
        return p["data"] != null && Base64.getEncoder().encodeToString(sha1) == p["signature"]
    }

    private fun liqPayError(code: String) = """{"result":"error","status":"error","err_code":"$code"}"""

    private fun ok(response: Any?) = 200 to JsonObject().apply { add("response", gson.toJsonTree(response)) }.toString()

    private fun array(name: String) = state.getAsJsonArray(name)

    private fun objects(name: String) = array(name).map { it.asJsonObject }

    private fun nextId(name: String, field: String) = (objects(name).maxOfOrNull { it[field].asInt } ?: 0) + 1

    private fun JsonObject.str(key: String) = get(key)?.takeIf { !it.isJsonNull }?.asString
}
