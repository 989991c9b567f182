/*
 * Receives the outcome of a seek command and ignores both success and error.
 */
package app.clicklistener

import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError

class SeekResponseListener : ResponseListener<Any> {

    override fun onSuccess(response: Any?) {
    }

    override fun onError(error: ServiceCommandError) {
    }
}
