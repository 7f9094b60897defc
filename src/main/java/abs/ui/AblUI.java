/*
 * Activity version of the paged list screen, with the same flow as the fragment version. It finds
 * T from the generic superclass, wires the recycler, adapter and refresh layout, and posts a first
 * refresh. onRMLoading chooses a page and calls onRemoteDataAccess in the subclass. success hands
 * the list to dealData, which sets the load state and stores the rows through T's static insert. A
 * pending refresh is removed in onDestroy.
 */
package abs.ui;

import abs.Ibs;
import abs.kit.KitCheck;
import abs.sqlite.query.From;
import abs.ui.adapter.AbrAdapter;
import abs.ui.adapter.AbrItem;
import abs.ui.decoration.RecyclerDivider;
import abs.view.RMRecyclerView;
import abs.view.Toast;
import abs.view.Toolbar;
import abs.view.rm.RMLayout;
import abs.view.rm.RMLoad;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * T is the row class providing the static insert method; E is the type the fetch delivers to
 * success.
 */
public abstract class AblUI<T, E> extends AbsUI implements RMLayout.RMLayoutNotify, abs.Callback<E>, AbrAdapter.ItemClickCallback<T> {
    private RMLayout rmLayout;
    private RMRecyclerView rmRecycler;
    private Class<T> tableClazz;
    private AbrAdapter rmAdapter;
    private int rmSize;
    /**
     * rmStart is the first page number and rmSize the number of rows per page. rmPage is the last
     * page requested; dealData treats rmPage == rmStart as a first-page load.
     */
    private int rmStart;
    private int rmPage;
    private From rmFrom;
    /**
     * Bound to the looper of the thread that constructs the activity, because it uses the
     * no-argument constructor.
     */
    private Handler handler = new Handler();
    private Runnable refreshRun = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public RMLayout rmLayout() {
        return rmLayout;
    }

    public RMRecyclerView rmRecyclerView() {
        return rmRecycler;
    }

    public AbrAdapter rmAdapter() {
        return rmAdapter;
    }

    public From rmFrom() {
        return rmFrom;
    }

    @Override
    public int bindUILayout() {
        return R.layout.abs_recycler;
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        rmLayout = findViewById(R.id.abs_rm_layout);
        rmRecycler = findViewById(R.id.abs_rm_recycler);
        // Needs a subclass that extends AblUI directly with a concrete class for T; otherwise a
        // cast below throws ClassCastException.
        Type genType = getClass().getGenericSuperclass();
        ParameterizedType pType = (ParameterizedType) genType;
        Type[] types = pType.getActualTypeArguments();
        tableClazz = (Class<T>) types[0];
        // The current page and the first page both start at the configured start value.
        rmPage = rmStart = bindPageStart();
        rmSize = bindPageSize();
        RecyclerView.LayoutManager layoutManager = bindLayoutManager();
        rmRecycler.setLayoutManager(layoutManager);
        rmRecycler.setItemAnimator(bindItemAnimator());
        RecyclerView.ItemDecoration itemDecoration = bindItemDecoration();
        rmRecycler.addItemDecoration(itemDecoration);
        // Set before bindAdapter, which receives it.
        rmFrom = bindLocalQueryFrom();
        rmAdapter = bindAdapter(layoutManager, tableClazz, rmFrom);
        rmRecycler.setAdapter(rmAdapter);
        // Passes null when the matching has-hook returns false.
        rmAdapter.bindItemClick(hasItemClick() ? this : null);
        rmAdapter.bindItemLongClick(hasItemLongClick() ? this : null);
        RMLoad.EmptyBuilder loadBuilder = rmLayout.bindLoad(hasRMRefresh(), hasRMMore(), this);
        // Only the changes bindRMLayoutLoad makes to the builder matter; its return value is
        // dropped.
        bindRMLayoutLoad(loadBuilder);

        // The first refresh waits 100 ms; onDestroy removes it if it has not yet run.
        handler.postDelayed(refreshRun, 100);
    }

    public void refresh() {
        // true tells the layout that the list is still empty.
        rmLayout.refresh(rmAdapter.getItemCount() == 0);
    }

    public int bindPageStart() {
        return getResources().getInteger(R.integer.abs_recycler_page_start);
    }

    public int bindPageSize() {
        return getResources().getInteger(R.integer.abs_recycler_page_size);
    }

    public RMLoad.ValueBuilder bindRMLayoutLoad(RMLoad.EmptyBuilder builder) {
        return builder.build();
    }

    public RecyclerView.LayoutManager bindLayoutManager() {
        return new LinearLayoutManager(this);
    }

    public RecyclerView.ItemAnimator bindItemAnimator() {
        return new DefaultItemAnimator();
    }

    @Override
    public RMLoad.ValueBuilder bindUILoad(RMLoad.IngBuilder ingBuilder) {
        // Returns null for this load hook; loading states on this screen go through rmLayout.
        return null;
    }

    @Override
    public abstract Toolbar.Builder bindUIToolbar(Toolbar.TitleBuilder builder);

    public abstract int bindItemLayout(int viewType);

    public abstract void bindItemValue(AbrItem item, T t);

    public int bindItemType(int position) {
        return 0;
    }

    public RecyclerView.ItemDecoration bindItemDecoration() {
        return RecyclerDivider.with(this).build();
    }

    public AbrAdapter bindAdapter(RecyclerView.LayoutManager manager, Class clazz, From from) {
        return new AblAdapter(getUI(), manager, clazz, from);
    }

    /**
     * Final. A reload resets to the first page and hands the adapter a freshly built local query.
     * Load-more derives the page from the rows shown. Example: 30 rows at 10 per page gives 30 /
     * 10 + 1 = 4. A page size of 0 throws ArithmeticException.
     */
    @Override
    public final void onRMLoading(boolean isReload) {
        if (isReload) {
            rmPage = rmStart;
            rmAdapter.from(rmFrom = bindLocalQueryFrom());
        } else {
            rmPage = rmAdapter.size() / rmSize + 1;
        }
        onRemoteDataAccess(rmPage, rmSize);
    }

    @Override
    public void success(E e) {
        List<T> list = null;
        if (e instanceof Ibs) {
            list = (List<T>) ((Ibs) e).data();
        } else if (e instanceof List) {
            list = (List<T>) e;
        } else {
            throw new RuntimeException("请自行处理");
        }
        dealData(list);
    }

    public void dealData(List<T> list) {
        String where = "";
        String[] args = null;
        // Only the first page passes the local query's where text and values to insert; later
        // pages pass a null where. Without a local query the first page passes an empty where and
        // null values.
        if (rmPage == rmStart) {
            if (null != rmFrom) {
                where = rmFrom.where();
                args = rmFrom.whereArgs();
            }
        } else {
            where = null;
        }
        // Page size 10: an empty list calls empty(), a short list of 4 calls empty(true), and a
        // full list of 10 calls success().
        if (KitCheck.isEmpty(list)) {
            rmLayout.empty();
        } else if (list.size() < rmSize) {
            rmLayout.empty(true);
        } else {
            rmLayout.success();
        }
        try {
            // Reflection looks up a public static insert(List, String, String[]) on T's class.
            // Lookup, access or insert errors are wrapped in RuntimeException.
            tableClazz.getMethod("insert", List.class, String.class, String[].class).invoke(null, list, where, args);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void failure(int errno, String message) {
        rmLayout.failure();
        // Keeps the load indicator when the list is empty and hides it once rows exist.
        if (rmAdapter.getItemCount() > 0) {
            rmLayout.hideRMLoad();
        }
        Toast.error(message);
    }

    /**
     * Per-item entrance animation used by the adapter; the default is a fade from alpha 0 to 1.
     */
    public Animator[] bindItemAnimator(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0, 1)};
    }

    @Override
    protected void onDestroy() {
        // Removes a pending first refresh so it cannot run after the activity is destroyed.
        handler.removeCallbacks(refreshRun);
        super.onDestroy();
    }

    /**
     * Forwards the adapter's layout and binding hooks to the enclosing activity.
     */
    public class AblAdapter extends AbrAdapter<T> {
        public AblAdapter(AbsUI ui, RecyclerView.LayoutManager layoutManager) {
            super(ui, layoutManager);
        }

        public AblAdapter(AbsUI ui, RecyclerView.LayoutManager layoutManager, Class<T> clazz, From from) {
            super(ui, layoutManager, clazz, from);
        }

        @Override
        public View bindHeadView() {
            return AblUI.this.bindHeadView();
        }

        @Override
        public Animator[] bindItemAnimator(View view) {
            return AblUI.this.bindItemAnimator(view);
        }

        @Override
        public int bindItemType(int position) {
            return AblUI.this.bindItemType(position);
        }

        @Override
        public int bindItemLayout(int viewType) {
            return AblUI.this.bindItemLayout(viewType);
        }

        @Override
        public void bindItemValue(AbrItem holder, T t) {
            AblUI.this.bindItemValue(holder, t);
        }

        @Override
        public View bindFootView() {
            return AblUI.this.bindFootView();
        }

        @Override
        public void notifyChanged(boolean hasSame) {
            // false shows the load indicator and the empty state, and true hides the indicator;
            // onNotifyChanged is called afterwards in both cases.
            if (!hasSame) {
                rmLayout.showRMLoad();
                rmLayout.empty();
            } else {
                rmLayout.hideRMLoad();
            }
            onNotifyChanged(hasSame);
        }
    }

    public View bindHeadView() {
        return null;
    }

    public View bindFootView() {
        return null;
    }

    public boolean hasRMRefresh() {
        return true;
    }

    public boolean hasRMMore() {
        return true;
    }

    public boolean hasItemLongClick() {
        return false;
    }

    public boolean hasItemClick() {
        return true;
    }

    @Override
    public abstract void onItemClick(View itemView, T t, int position, boolean longPressed);

    /**
     * Returning null gives the adapter no local query.
     */
    public From bindLocalQueryFrom() {
        return null;
    }


    /**
     * Receives the page and row count from onRMLoading. Results take effect only when success or
     * failure is later called on this activity.
     */
    public abstract void onRemoteDataAccess(int page, int rows);

    public void onNotifyChanged(boolean hasSame) {

    }
}
