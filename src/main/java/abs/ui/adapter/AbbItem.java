package abs.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * AbbItem
 */
public class AbbItem {

    public static AbbItem get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (null == convertView) {
            return new AbbItem(context, parent, layoutId, position);
        }
        // A recycled view keeps the layout it was first inflated with, so a different layoutId for
        // this position is ignored. The convertView must have been created by AbbItem, or the tag
        // cast fails.
        return (AbbItem) convertView.getTag();
    }

    /**
     * private
     */
    private AbbItem(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        this.mViews = new SparseArray<>();
        // Inflating with the parent but not attaching keeps the item's layout params, and the
        // ListView attaches the view itself.
        this.mContentView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag links the view back to this holder so get() can reuse it.
        mContentView.setTag(this);
    }

    private final SparseArray<View> mViews;
    private int mPosition;
    private View mContentView;

    /**
     * content view
     *
     * @return view
     */
    public View getContentView() {
        return mContentView;
    }

    /**
     * get View
     *
     * @param viewId viewid
     * @param <T>    ui
     * @return view
     */
    public <T extends View> T getView(int viewId) {
        // Ids are looked up once per holder and then served from the cache. A missing id yields
        // null, and the setters then throw NullPointerException.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mContentView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast; a view of the wrong type fails with ClassCastException at the caller's
        // assignment.
        return (T) view;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }


    /*================================view===========================*/

    /**
     * visibility
     *
     * @param id view id
     * @param visibility visibility
     * @return this
     */
    public AbbItem setVisibility(int id, int visibility) {
        View view = getView(id);
        view.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(view, visibility);
        return this;
    }

    /**
     * set text
     *
     * @param value text value
     * @return this
     */
    public AbbItem setText(int id, String value) {
        TextView view = getView(id);
        view.setText(value);
        return this;
    }

    /**
     * set image resource
     *
     * @param resId image res
     * @return this
     */
    public AbbItem setImage(int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
        return this;
    }

    /**
     * set image drawable
     *
     * @param value drawable
     * @return this
     */
    public AbbItem setImage(int id, Drawable value) {
        ImageView view = getView(id);
        view.setImageDrawable(value);
        return this;
    }

    /**
     * set image bitmap
     *
     * @param value bitmap
     * @return this
     */
    public AbbItem setImage(int id, Bitmap value) {
        ImageView view = getView(id);
        view.setImageBitmap(value);
        return this;
    }

}
