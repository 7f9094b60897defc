/*
 * A view holder that caches child lookups by id and offers chainable setters for visibility, text
 * and images.
 */
package abs.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;

@SuppressWarnings("all")
public class AbrItem extends RecyclerView.ViewHolder {

    private SparseArray<View> views = null;
    private Context context;

    public AbrItem(View view) {
        super(view);
        context = view.getContext();
    }

    /**
     * The cache is created on first use. Misses are not cached, so a missing id is searched again
     * on every call and returns null.
     */
    public <T extends View> T getView(int id) {
        if (views == null) views = new SparseArray<>();

        View v = views.get(id);
        if (v != null) {
            return (T) v;
        } else {
            v = itemView.findViewById(id);
            if (v != null) {
                views.put(id, v);
                return (T) v;
            } else {
                return null;
            }
        }
    }

    /**
     * Each setter uses the looked-up view directly, so the id must exist in the item layout and be
     * of the cast type.
     */
    public AbrItem setVisibility(int id, int visibility) {
        View view = getView(id);
        view.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(view,visibility);
        return this;
    }

    public AbrItem setText(int id, String value) {
        ((TextView) getView(id)).setText(value);
        return this;
    }

    /**
     * value is a string resource id, resolved through the view's context.
     */
    public AbrItem setText(int id, int value) {
        ((TextView) getView(id)).setText(context.getResources().getString(value));
        return this;
    }

    public AbrItem setImage(int id, int resource) {
        ((ImageView) getView(id)).setImageResource(resource);
        return this;
    }

    public AbrItem setImage(int id, Drawable drawable) {
        ((ImageView) getView(id)).setImageDrawable(drawable);
        return this;
    }

    public AbrItem setImage(int id, Bitmap bitmap) {
        ((ImageView) getView(id)).setImageBitmap(bitmap);
        return this;
    }
}
