/*
 * Passes a click on a list row to the owning ResourceAdapter's index-changed callback, with the
 * row's position taken at click time.
 */
package app.clicklistener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.screenmirroring.common.base.VBViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class HolderClickListener implements View.OnClickListener {
    public final VBViewHolder holder;
    public final ResourceAdapter this$0;

    public HolderClickListener(ResourceAdapter this$0, VBViewHolder holder) {
        this.this$0 = this$0;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ResourceAdapter this$0 = this.this$0;
        RecyclerView.ViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(holder, "$holder");
        Function1<Integer, Unit> function1 = this$0.getOnIndexChanged();
        if (function1 != null) {
            // getAdapterPosition is read now rather than at bind time, so the index follows the
            // row after items move. It can be RecyclerView.NO_POSITION (-1) while adapter changes
            // are pending, and that value is passed on unchanged. With no callback set, the click
            // does nothing.
            function1.invoke(Integer.valueOf(holder.getAdapterPosition()));
        }
    }
}
