/*
 * Single-method callback that takes one TransportResult per call.
 */
package callbacks;

import transport.TransportResult;

public interface LoadCallback {

    void onResult(TransportResult result);
}
