/*
 * Holds a code only; real results also carry a message.
 */
package unnamed;

/**
 * Stand-in for the billing service's result (stubs/, see README): a response code, 0 for success.
 */
public class BillingResult {

    static final int OK = 0;
    static final int USER_CANCELED = 1;

    final int response;

    BillingResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == OK;
    }
}
