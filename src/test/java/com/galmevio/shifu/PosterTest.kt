/*
 * Exercises the APIInterfacePoster client from the container against StubServer: catalogue and
 * storage, clients and bonuses, orders, promotions and reservations. Every call is resolved
 * through AppTest's value and values helpers, so each write completes before the next call. Later
 * asserts in a test depend on the writes made earlier in that same test.
 */
package com.galmevio.shifu

import com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI.APIInterfacePoster
import com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI.promotionsFlatMapper
import com.galmevio.shifu.data.net.api.posterAPI.responses.ResponsePostOrder
import com.galmevio.shifu.data.net.api.posterAPI.responses.ResponsePostOrder.OrderProduct
import io.reactivex.Flowable
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PosterTest : AppTest() {
    private val api get() = instance<APIInterfacePoster>()

    @Test
    fun catalogueDropsHiddenInvisibleAndUnpricedProducts() {
        // getProduct keeps four of the products, while both raw list calls, through Rx and through
        // a blocking Call, return all eight.
        assertEquals(listOf("101", "102", "103", "104"), values(api.getProduct()).map { it.productId })
        assertEquals(8, values(api.getProductList())[0].response.size)
        assertEquals(8, api.getProductListCall().execute().body()!!.response.size)
        assertEquals(listOf("Soups", "Drinks"), value(api.getCategories()).response.map { it.categoryName })
        // Without an argument, leftovers come for every item; passing "2" narrows them to one
        // entry.
        assertEquals(listOf("3", "0.5", "10"), values(api.getStorageLeftovers())[0].response.map { it.left })
        assertEquals(listOf("10"), values(api.getStorageLeftovers("2"))[0].response.map { it.left })
    }

    @Test
    fun clientsAreAddedFoundUpdatedAndGetBonuses() {
        // addClient returns the new client's id, which the lookups and updates below use.
        val id = value(api.addClient("Taras", "380671234567", 1, "1", "t@example.com", "1985-02-03", "Kyiv")).response
        assertEquals(id, value(api.getContactList("380671234567")).response.single().clientId)
        assertEquals("Taras", values(api.getUser("380671234567"))[0].firstname)
        // Each write is read back through a different call: by phone, by id as Observable and by
        // id as Single.
        value(api.updateClient("Taras", id, "new@example.com", "1985-02-03", "Lviv", "777", null))
        value(api.postEditProfileGroup(id, "2"))
        val client = values(api.getUserInfoObservable(id))[0].response.single()
        assertEquals(listOf("new@example.com", "Lviv", "Gold"), listOf(client.email, client.city, client.clientGroupsName))
        // Two changes of "250" are expected to read back as a bonus of 5.0.
        repeat(2) { value(api.changeUserBonuses("YOUR_POSTER_TOKEN", id.toString(), "250")) }
        assertEquals(5.0, values(api.getUserInfoSingle(id))[0].bonus, 0.0)

        val other = value(api.createClient("Iryna", "380931112233", 2, "1", "", "", "Odesa", "5555")).response
        value(api.postEditProfile("Iryna", other, "i@example.com", "1999-09-09", "Kyiv"))
        assertEquals("1999-09-09", values(api.getUser("380931112233"))[0].birthday)
        assertEquals(listOf("Silver", "Gold"), value(api.getGroups()).response.map { it.name })
        assertEquals(listOf(3.0, 5.0), value(api.getLoyaltyRules()).response.map { it.bonusPercent })
    }

    @Test
    fun postedOrderIsAnIncomingOrderAndTheClientsTransaction() {
        // Both ends of the range are today's date, so an order posted now falls inside it.
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        val order = ResponsePostOrder(1, "380501112233", listOf(OrderProduct("101", 2), OrderProduct("102", 1)))
        // The incomingOrderId from the post response is also the transactionId in the client's
        // orders and the key for its products.
        val id = value(api.postOrder(order)).response!!.incomingOrderId!!
        assertTrue(value(api.getIncomingOrders(today, today)).response.any { it.incomingOrderId == id })
        assertEquals("22000", values(api.getMyOrders(1, today, today))[0].response.single { it.transactionId == id }.sum)
        assertEquals(listOf("101" to "2", "102" to "1"), values(api.getTransactionProducts(id))[0].response.map { it.productId to it.num })
    }

    @Test
    fun promotionsRunInTheirDatesDaysAndHours() {
        val promotions = values(api.getPromotionsObservable())[0]
        assertEquals(listOf("Lunch", "Tea weekend"), promotions.response.map { it.name })
        assertTrue(values(api.getPromotions()).all { it.productId in listOf("101", "102", "103") })

        // The 'd' pattern takes the day of month without zero padding. The parsed time and the day
        // number go to promotionsFlatMapper, which is expected to emit one item per product of
        // each promotion running at that moment.
        val format = SimpleDateFormat("yyyy-MM-d HH:mm:ss")
        fun running(date: String, day: Int) = Flowable.just(promotions)
            .flatMap(promotionsFlatMapper(format, day, format.parse(date)!!))
            .map { it.promotion.name + ":" + it.productId }
            .toList().blockingGet()
        assertEquals(listOf("Lunch:101"), running("2027-03-01 13:00:00", 0))
        // The same day at a later hour gives nothing, and so does a date outside the promotions'
        // range, while day 5 gives the weekend promotion's two products.
        assertEquals(listOf<String>(), running("2027-03-01 16:00:00", 0))
        assertEquals(listOf("Tea weekend:103", "Tea weekend:102"), running("2027-03-06 13:00:00", 5))
        assertEquals(listOf<String>(), running("2025-03-01 13:00:00", 0))
    }

    @Test
    fun reservationTakesItsTable() {
        // Returns the ids of the tables offered for the given date and guest count.
        fun free(date: String, guests: String) = value(api.getTablesForReservation("1", "60", guests, date)).response.map { it.tableId }
        assertEquals(listOf("1", "2"), free("2027-05-01 19:00:00", "2"))
        assertEquals(listOf("2"), free("2027-05-01 19:00:00", "4"))
        // Booking table 2 leaves only table 1 offered an hour later, and both are offered again
        // two hours after the start.
        val reservation = value(api.createReservation("1", "380501112233", "2", "120", "4", "2027-05-01 19:00:00", 0,
            "Olena", null, null, null, null, null, null))
        assertNotNull(reservation.response!!.reservationId)
        assertEquals(listOf("1"), free("2027-05-01 20:00:00", "2"))
        assertEquals(listOf("1", "2"), free("2027-05-01 21:00:00", "2"))
    }
}
