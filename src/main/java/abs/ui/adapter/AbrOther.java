/*
 * A head or foot holder whose item view must be a FrameLayout, exposed as the container the
 * adapter fills.
 */
package abs.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

final class AbrOther extends RecyclerView.ViewHolder {

    public FrameLayout container;

    public AbrOther(View view) {
        super(view);
        this.container = (FrameLayout) view;
    }
}
