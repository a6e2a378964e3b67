/*
 * Stand-in for the Play Store billing service: the Play Store can't run here. Setup takes the
 * app's Play public key and succeeds when there is one; every purchase after it is answered
 * RESPONSE_NOT_PAID: the purchase is not made and nothing is charged.
 */
package playbilling;

public class PlayBillingService {
    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_NOT_PAID = 1;
    public static final int RESPONSE_ERROR = 2;

    private String publicKey = null;

    public int startSetup(String publicKey) {
        if (publicKey == null || publicKey.isEmpty()) {
            return RESPONSE_ERROR;
        }
        this.publicKey = publicKey;
        return RESPONSE_OK;
    }

    /** Answers RESPONSE_ERROR before a successful setup, else RESPONSE_NOT_PAID. */
    public int purchase(String productId) {
        return publicKey == null ? RESPONSE_ERROR : RESPONSE_NOT_PAID;
    }
}
