package startup

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.RemoteConfig
import logging.DebugLog

/** Ends the remote config fetch started at launch: keeps the activated values. */
class RemoteConfigCallback : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        if (task.isSuccessful) {
            RemoteConfig.update(FirebaseRemoteConfig.getInstance().all)
        } else {
            DebugLog.log("remote config not fetched: ${task.exception?.message}")
        }
    }
}
