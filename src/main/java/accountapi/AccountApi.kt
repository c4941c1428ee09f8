package accountapi

/**
 * What the SDK side may ask about the signed-in account and the privacy consent.
 */
interface AccountApi {

    /** The signed-in account name, null when nobody is signed in. */
    val account: String?

    /** Whether the user accepted the privacy policy. */
    val isPrivacyAccepted: Boolean

    /** Clears what the provider keeps for the account. */
    fun reset()
}
