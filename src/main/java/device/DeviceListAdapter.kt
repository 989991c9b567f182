/*
 * Inflates item_device rows and binds each to the device at its position. A row tap goes through
 * an ItemClickListener that holds this adapter and that row's device. The rows follow deviceList
 * only as it is read at count and bind time.
 */
package device

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.TitleSubtitleBinding
import app.clicklistener.ItemClickListener
import com.connectsdk.device.ConnectableDevice
import com.meltetec.screenmirroring.R
import com.meltetec.screenmirroring.common.base.VBViewHolder

/**
 * The device picker's list: one row per device (name and address). The owner fills deviceList and
 * sends the notify calls itself.
 */
class DeviceListAdapter : RecyclerView.Adapter<VBViewHolder<TitleSubtitleBinding>>() {

    /**
     * Positions index straight into this list, so row order is list order.
     */
    val deviceList: MutableList<ConnectableDevice> = ArrayList()

    /**
     * Called with the tapped device; read at tap time by ItemClickListener kind 1.
     */
    @JvmField
    var onDeviceSelected: ((ConnectableDevice) -> Unit)? = null

    override fun getItemCount(): Int = deviceList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VBViewHolder<TitleSubtitleBinding> {
        // The parent is passed for layout params but not attached, since RecyclerView attaches the
        // row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_device, parent, false)
        // Built by hand from the row's views; a root other than ConstraintLayout makes the cast
        // throw.
        val binding = TitleSubtitleBinding(
            view as ConstraintLayout,
            view.findViewById<ImageView>(R.id.iv_icon),
            view.findViewById<TextView>(R.id.tv_title),
            view.findViewById<TextView>(R.id.tv_subtitle),
            view.findViewById<View>(R.id.v_divider)
        )
        return VBViewHolder(binding, view)
    }

    override fun onBindViewHolder(holder: VBViewHolder<TitleSubtitleBinding>, position: Int) {
        val device = deviceList[position]
        holder.binding.titleText.text = device.friendlyName
        holder.binding.subtitleText.text = device.ipAddress
        // A new listener on each bind holds this row's device, so a recycled view never reports
        // the device it showed before.
        holder.binding.rootLayout.setOnClickListener(ItemClickListener(this, device, 1))
    }
}
