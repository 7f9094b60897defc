/*
 * A RecyclerView adapter base that places head views, then data items, then foot views in one
 * position space, converting adapter positions to data indexes as it goes. When given a table
 * class, it loads its list by reflectively calling that class's static list(From) method and
 * reloads whenever a matching Sqlite.Event arrives on the main thread through the event bus.
 * Subclasses supply item layouts, item types and binding through the bind hooks, while head and
 * foot views are wrapped in FrameLayout holders at bind time. Each adapter position runs its entry
 * animation only once, the first time it is bound.
 */
package abs.ui.adapter;

import abs.kit.KitEvent;
import abs.kit.KitLog;
import abs.sqlite.Sqlite;
import abs.sqlite.query.From;
import abs.ui.AbsUI;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : adapter base class
 */
@SuppressWarnings("all")
public abstract class AbrAdapter<T> extends RecyclerView.Adapter {

    /**
     * Head and foot view types sit at the int extremes so that bindItemType values are unlikely to
     * clash with them; every other value is treated as an item layout type.
     */
    private static final int ITEM_HEAD_VIEW = Integer.MIN_VALUE;
    private static final int ITEM_FOOT_VIEW = Integer.MAX_VALUE;
    private static final int MANAGER_OTHER = 0;
    private static final int MANAGER_LINEAR = 1;
    private static final int MANAGER_GRID = 2;
    private static final int MANAGER_STAGGERED_GRID = 3;
    private AbsUI absUI;
    private int managerType;
    private From tableFrom;
    private Class<T> tableClazz;
    private String tableName;
    private List<View> headViews = new ArrayList();
    private List<View> footViews = new ArrayList();
    private List<T> data;
    private LayoutInflater inflater;
    private ItemClickCallback itemClickCallback;
    private ItemClickCallback itemLongClickCallback;
    /**
     * This is the highest adapter position that has already animated. Starting at -1 lets position
     * 0 animate on its first bind.
     */
    private int animLast = -1;

    /**
     * 构造方法
     *
     * @param absUI         ui
     * @param layoutManager RecyclerView.LayoutManager
     * @param tableClazz    表映射类
     * @param from          查询条件，null则表示没有条件
     */
    public AbrAdapter(AbsUI absUI, RecyclerView.LayoutManager layoutManager, Class<T> tableClazz, From from) {
        // The layout manager is classified first, then head and foot views come from the hooks,
        // and the table load runs last, once the table name is known.
        this.absUI = absUI;
        data = new ArrayList();
        inflater = LayoutInflater.from(absUI);
        // GridLayoutManager is a subclass of LinearLayoutManager, so it must be tested first or
        // grids would be treated as linear.
        if (layoutManager instanceof GridLayoutManager) {
            managerType = MANAGER_GRID;
            final GridLayoutManager lm = (GridLayoutManager) layoutManager;
            // The lookup is only replaced while it is still the default, so a span lookup the
            // caller set is kept.
            if (lm.getSpanSizeLookup() instanceof GridLayoutManager.DefaultSpanSizeLookup) {
                lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Head and foot rows take the whole row; with a span count of 3, a head
                        // takes 3 cells and each item takes 1.
                        if (isHeadView(position) || isFootView(position)) {
                            if (managerType == MANAGER_GRID) {
                                return ((GridLayoutManager) layoutManager).getSpanCount();
                            }
                            if (managerType == MANAGER_STAGGERED_GRID) {
                                return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
                            }
                        }
                        return 1;
                    }
                });
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            managerType = MANAGER_LINEAR;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            managerType = MANAGER_STAGGERED_GRID;
            ((StaggeredGridLayoutManager) layoutManager).setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        } else {
            managerType = MANAGER_OTHER;
        }

        headViews = new ArrayList();
        // A null return from either hook means no initial head or foot view.
        View head = bindHeadView();
        if (head != null) headViews.add(head);

        footViews = new ArrayList();
        View foot = bindFootView();
        if (foot != null) footViews.add(foot);

        this.tableClazz = tableClazz;
        if (this.tableClazz != null) {
            try {
                // The name comes from a static field TABLE on the table class. Concatenating with
                // "" turns the value into a String, and if reading fails the name stays null.
                this.tableName = "" + this.tableClazz.getField("TABLE").get(this.tableClazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.tableFrom = from;
            // Registering happens before the first load so that later table events reach
            // tableChange; the first load itself is started with a made-up event for this table.
            KitEvent.register(this);
            tableChange(new Sqlite.Event(tableName));
        }
    }

    public AbrAdapter(AbsUI absUI, RecyclerView.LayoutManager layoutManager) {
        this(absUI, layoutManager, null, null);
    }

    /**
     * Reloads only when the UI is still open and the event names this table; once the UI has
     * finished, the adapter unregisters itself instead. Any reflective failure is rethrown
     * unchecked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tableChange(Sqlite.Event event) {
        try {
            if (absUI.isFinish() == false) {
                if (event.isTable(tableName)) {
                    data((List<T>) (tableClazz.getMethod("list", From.class).invoke(null, tableFrom)));
                }
            } else {
                release();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public AbsUI getUI() {
        return absUI;
    }

    /**
     * Replaces the query condition and reloads right away.
     */
    public void from(From from) {
        this.tableFrom = from;
        tableChange(new Sqlite.Event(tableName));
    }

    /**
     * Keeps the given list itself as the backing data. hasData counts head and foot views too, so
     * one head view with no items still reports true.
     */
    public void data(List<T> data) {
        this.data = data;
        notifyChanged(getItemCount() != 0);
        notifyDataSetChanged();
    }

    public void add(T item) {
        add(item, data.size());
    }

    /**
     * location is an index into the data list, not an adapter position.
     */
    public void add(T item, int location) {
        data.add(location, item);
        notifyChanged(true);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        addAll(items, -1);
    }

    /**
     * A location of -1 means append to the end.
     */
    public void addAll(List<T> items, int location) {
        if (location == -1) data.addAll(items);
        else data.addAll(location, items);
        notifyChanged(getItemCount() != 0);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // position is a data index; values out of range are ignored.
        if (position > -1 && position < data.size()) {
            data.remove(position);
            notifyChanged(getItemCount() != 0);
            notifyDataSetChanged();
        }
    }

    public void remove(T item) {
        if (data.indexOf(item) != -1) {
            data.remove(item);
            notifyChanged(getItemCount() != 0);
            notifyDataSetChanged();
        }
    }

    public void removeAll(List<T> removes) {
        // Nothing is removed unless every element of removes is currently in the data.
        if (removes != null && removes.size() > 0 && data.containsAll(removes)) {
            data.removeAll(removes);
            notifyChanged(getItemCount() != 0);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list, so changing it skips the notifications.
     */
    public List<T> data() {
        return data;
    }

    public int size() {
        return data.size();
    }

    /**
     * Converts an adapter position to a data index: with 2 head views, position 2 gives data item
     * 0.
     */
    public T item(int position) {
        return data.get(position - headViews.size());
    }

    public boolean isHeadView(int position) {
        return position < headViews.size();
    }

    /**
     * With 1 head view and 3 items, positions 4 and up are foot views.
     */
    public boolean isFootView(int position) {
        return position >= headViews.size() + data.size();
    }

    public View bindHeadView() {
        return null;
    }

    public View bindFootView() {
        return null;
    }

    public void addHeadView(View v) {
        if (headViews.contains(v) == false) {
            headViews.add(v);
            // Because head views come first, the new head's index in the list is also its adapter
            // position.
            notifyItemInserted(headViews.size() - 1);
        }
    }

    public void removeHeadView(View v) {
        if (headViews.contains(v)) {
            int index = headViews.indexOf(v);
            // The index is read before removal so that the notified position matches the layout
            // the RecyclerView currently shows.
            notifyItemRemoved(index);
            headViews.remove(v);
        }
    }

    public void addFootView(View v) {
        if (footViews.contains(v) == false) {
            footViews.add(v);
            // The appended foot view is always the last adapter position: heads + items + feet -
            // 1.
            notifyItemInserted(headViews.size() + data.size() + footViews.size() - 1);
        }
    }

    public void removeFootView(View v) {
        if (footViews.contains(v)) {
            int index = footViews.indexOf(v);
            notifyItemRemoved(headViews.size() + data.size() + index);
            footViews.remove(v);
        }
    }

    @Override
    public int getItemCount() {
        return headViews.size() + data.size() + footViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeadView(position) ? ITEM_HEAD_VIEW : isFootView(position) ? ITEM_FOOT_VIEW : bindItemType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != ITEM_HEAD_VIEW && viewType != ITEM_FOOT_VIEW) {
            return new AbrItem(inflater.inflate(bindItemLayout(viewType), parent, false));
        }
        // Head and foot holders are empty full-width wrappers; the real view is put in at bind
        // time, so one wrapper can be recycled for different head or foot views.
        FrameLayout layout = new FrameLayout(parent.getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AbrOther(layout);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == ITEM_HEAD_VIEW) {
            bindHeadFootView((AbrOther) holder, headViews.get(position));
        } else if (holder.getItemViewType() == ITEM_FOOT_VIEW) {
            // With 1 head view and 3 items, position 5 maps to foot index 1.
            bindHeadFootView((AbrOther) holder, footViews.get(position - data.size() - headViews.size()));
        } else {
            final T item = item(position);
            bindItemValue((AbrItem) holder, item);
            if (itemClickCallback != null) {
                // Listeners capture the item bound here and report the holder's adapter position,
                // which counts head views.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        itemClickCallback.onItemClick(holder.itemView, item, holder.getPosition(), false);
                    }
                });
            }
            if (itemLongClickCallback != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        itemLongClickCallback.onItemClick(holder.itemView, item, holder.getPosition(), true);
                        // Returning false leaves the long press unconsumed, so the view's other
                        // handling still runs.
                        return false;
                    }
                });
            }
        }

        // Positions past animLast animate once; bound again later, for example when scrolling
        // back, a recycled view has its transform reset so a half-run animation does not stay
        // visible.
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition > animLast) {
            for (Animator anim : bindItemAnimator(holder.itemView)) {
                anim.setDuration(500).start();
                anim.setInterpolator(new LinearInterpolator());
            }
            animLast = adapterPosition;
        } else {
            ViewCompat.setAlpha(holder.itemView, 1f);
            ViewCompat.setScaleY(holder.itemView, 1f);
            ViewCompat.setScaleX(holder.itemView, 1f);
            ViewCompat.setTranslationY(holder.itemView, 0);
            ViewCompat.setTranslationX(holder.itemView, 0);
            ViewCompat.setRotation(holder.itemView, 0);
            ViewCompat.setRotationY(holder.itemView, 0);
            ViewCompat.setRotationX(holder.itemView, 0);
            ViewCompat.setPivotY(holder.itemView, holder.itemView.getMeasuredHeight() / 2);
            ViewCompat.setPivotX(holder.itemView, holder.itemView.getMeasuredWidth() / 2);
            // Clears any leftover interpolator and start delay on the view's property animator.
            ViewCompat.animate(holder.itemView).setInterpolator(null).setStartDelay(0);
        }
    }

    private void bindHeadFootView(AbrOther holder, View v) {
        // In a staggered grid, full-span layout params make head and foot views cover every
        // column.
        if (managerType == MANAGER_STAGGERED_GRID) {
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setFullSpan(true);
            holder.itemView.setLayoutParams(lp);
        }
        // A view can have only one parent, so it is detached from its previous wrapper before
        // being added to this one.
        if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
        holder.container.removeAllViews();
        holder.container.addView(v);
    }

    /**
     * The default gives one item type, 0; overrides must avoid Integer.MIN_VALUE and
     * Integer.MAX_VALUE.
     */
    public int bindItemType(int position) {
        return 0;
    }

    public abstract int bindItemLayout(int type);

    public abstract void bindItemValue(AbrItem item, T data);

    /**
     * The default entry animation fades the view in from transparent to opaque.
     */
    public Animator[] bindItemAnimator(View view) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        };
    }

    public final void bindItemClick(ItemClickCallback<T> callback) {
        this.itemClickCallback = callback;
    }

    public final void bindItemLongClick(ItemClickCallback<T> callback) {
        this.itemLongClickCallback = callback;
    }

    /**
     * Called after each data change with whether the adapter now has any rows.
     */
    public void notifyChanged(boolean hasData) {
    }

    /**
     * Stops table events from reaching this adapter; tableChange calls it itself once the UI has
     * finished.
     */
    public void release() {
        KitLog.i("AbrAdapter unregister " + tableClazz);
        KitEvent.unregister(this);
    }

    public interface ItemClickCallback<T> {
        void onItemClick(View v, T data, int position, boolean longClick);
    }
}
