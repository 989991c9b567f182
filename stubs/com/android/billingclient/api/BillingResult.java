// Stand-in for Google Play Billing (com.android.billingclient:billing 4.x), which this build does
// not ship: only the members the app calls. It answers "not purchased": no purchase exists unless a
// test puts one in with BillingClient.setPurchasesForTest.
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
