package payment

/**
 * The User-Agent the app's HTTP clients send (UserAgentInterceptor reads it on every request).
 */
interface PaymentGateway {
    val userAgent: String
}
