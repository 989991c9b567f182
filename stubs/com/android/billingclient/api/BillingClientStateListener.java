// Stand-in for Google Play Billing (com.android.billingclient:billing 4.x), which this build does
// not ship: only the members the app calls. It answers "not purchased": no purchase exists unless a
// test puts one in with BillingClient.setPurchasesForTest.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
