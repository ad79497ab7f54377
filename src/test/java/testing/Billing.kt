package testing

import backend.BackendServer
import java.util.function.Function

/**
 * Answers every order's pay status as paid while [block] runs, as a payment made on a phone would. The billing
 * stand-in itself keeps every order unpaid; only a test may pay one, through this.
 */
fun <T> whilePaid(block: () -> T): T {
    @Suppress("UNCHECKED_CAST")
    val routes = BackendServer::class.java.getDeclaredField("routes").apply { isAccessible = true }
        .get(Backend.server) as MutableMap<String, Function<Any, Any>>
    val unpaid = routes.getValue("/app/order/orderPayStatus")
    routes["/app/order/orderPayStatus"] = Function { mapOf("status" to true) }
    try {
        return block()
    } finally {
        routes["/app/order/orderPayStatus"] = unpaid
    }
}
