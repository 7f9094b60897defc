/*
 * Fragment base class that shows a paged list stored in a local table. On view creation it finds T
 * from the generic superclass, sets up the recycler and an adapter fed by the local query, and
 * posts a first refresh. Pull-to-refresh and load-more reach onRMLoading. onRMLoading picks a page
 * and asks the subclass to fetch it through onRemoteDataAccess. Fetched data returns through
 * success or failure. dealData updates the load state and stores the rows by calling T's static
 * insert.
 */
package abs.ui;

import abs.Callback;
import abs.Ibs;
import abs.kit.KitCheck;
import abs.sqlite.query.From;
import abs.ui.adapter.AbrAdapter;
import abs.ui.adapter.AbrItem;
import abs.ui.decoration.RecyclerDivider;
import abs.view.RMRecyclerView;
import abs.view.Toast;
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
 * T is the row class that supplies the static insert method; E is what the remote fetch delivers
 * to success.
 */
public abstract class AblFM<T, E> extends AbsFM implements RMLayout.RMLayoutNotify, Callback<E>, AbrAdapter.ItemClickCallback<T> {
    private RMLayout rmLayout;
    private RMRecyclerView rmRecycler;
    private Class<T> tableClazz;
    private AbrAdapter rmAdapter;
    /**
     * rmStart is the first page number and rmSize the number of rows per page. rmPage is the page
     * last requested; dealData compares it with rmStart to detect a first-page load.
     */
    private int rmSize;
    private int rmStart;
    private int rmPage;
    private From rmFrom;
    /**
     * The no-argument Handler posts to the looper of the thread that constructs the fragment.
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
    public int bindFMLayout() {
        return R.layout.abs_recycler;
    }

    @Override
    public void bindFMValue(View view, Bundle savedInstanceState) {
        rmLayout = view.findViewById(R.id.abs_rm_layout);
        rmRecycler = view.findViewById(R.id.abs_rm_recycler);
        // The concrete subclass must extend AblFM directly with a real class as T. Otherwise one
        // of the casts below throws ClassCastException.
        Type genType = getClass().getGenericSuperclass();
        ParameterizedType pType = (ParameterizedType) genType;
        Type[] types = pType.getActualTypeArguments();
        tableClazz = (Class<T>) types[0];
        // Both the current page and the first page start at the configured start value.
        rmPage = rmStart = bindPageStart();
        rmSize = bindPageSize();
        RecyclerView.LayoutManager layoutManager = bindLayoutManager();
        rmRecycler.setLayoutManager(layoutManager);
        rmRecycler.setItemAnimator(bindItemAnimator());
        RecyclerView.ItemDecoration itemDecoration = bindItemDecoration();
        rmRecycler.addItemDecoration(itemDecoration);
        // rmFrom must be set before the adapter is built, because the adapter receives it.
        rmFrom = bindLocalQueryFrom();
        rmAdapter = bindAdapter(layoutManager, tableClazz, rmFrom);
        rmRecycler.setAdapter(rmAdapter);
        // null is passed when the matching has-hook returns false.
        rmAdapter.bindItemClick(hasItemClick() ? this : null);
        rmAdapter.bindItemLongClick(hasItemLongClick() ? this : null);
        // The value returned by bindRMLayoutLoad is ignored; only what it does to the builder
        // takes effect.
        RMLoad.EmptyBuilder loadBuilder = rmLayout.bindLoad(hasRMRefresh(), hasRMMore(), this);
        bindRMLayoutLoad(loadBuilder);

        // Delays the first refresh by 100 ms. onDestroyView removes this post, so refresh cannot
        // run after the view is gone.
        handler.postDelayed(refreshRun, 100);
    }

    public void refresh() {
        // Passes true when the adapter holds no rows.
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
        return new LinearLayoutManager(getUI());
    }

    public RecyclerView.ItemAnimator bindItemAnimator() {
        return new DefaultItemAnimator();
    }

    public abstract int bindItemLayout(int viewType);

    public abstract void bindItemValue(AbrItem item, T t);

    public int bindItemType(int position) {
        return 0;
    }

    public RecyclerView.ItemDecoration bindItemDecoration() {
        return RecyclerDivider.with(getUI()).build();
    }

    public AbrAdapter bindAdapter(RecyclerView.LayoutManager manager, Class clazz, From from) {
        return new AblAdapter(getUI(), manager, clazz, from);
    }

    /**
     * Final, so subclasses cannot change the paging rule. A reload goes back to the first page and
     * rebuilds the local query. Otherwise the next page comes from the rows already shown.
     * Example: 25 rows with a page size of 10 gives 25 / 10 = 2 by integer division, plus 1, which
     * is page 3. A page size of 0 would throw ArithmeticException.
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
        // On the first page the local query's where text and values go to insert; on later pages
        // where is null. With no local query the first page passes an empty where and null values.
        if (rmPage == rmStart) {
            if (null != rmFrom) {
                where = rmFrom.where();
                args = rmFrom.whereArgs();
            }
        } else {
            where = null;
        }
        // With a page size of 10: 0 rows gives empty(), 7 rows gives empty(true), and 10 rows
        // gives success().
        if (KitCheck.isEmpty(list)) {
            rmLayout.empty();
        } else if (list.size() < rmSize) {
            rmLayout.empty(true);
        } else {
            rmLayout.success();
        }
        try {
            // getMethod finds only a public insert(List, String, String[]). The null target means
            // insert must be static. Any reflective or insert failure is rethrown unchecked.
            tableClazz.getMethod("insert", List.class, String.class, String[].class).invoke(null, list, where, args);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void failure(int errno, String message) {
        rmLayout.failure();
        // The load indicator is hidden only when rows are already shown.
        if (rmAdapter.getItemCount() > 0) {
            rmLayout.hideRMLoad();
        }
        Toast.error(message);
    }

    /**
     * Entrance animation the adapter applies to each item; the default fades alpha from 0 to 1.
     */
    public Animator[] bindItemAnimator(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0, 1)};
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(refreshRun);
        super.onDestroyView();
    }

    /**
     * Forwards every layout and binding hook to the enclosing fragment, so subclasses override
     * fragment methods rather than the adapter.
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
            return AblFM.this.bindHeadView();
        }

        @Override
        public Animator[] bindItemAnimator(View view) {
            return AblFM.this.bindItemAnimator(view);
        }

        @Override
        public int bindItemType(int position) {
            return AblFM.this.bindItemType(position);
        }

        @Override
        public int bindItemLayout(int viewType) {
            return AblFM.this.bindItemLayout(viewType);
        }

        @Override
        public void bindItemValue(AbrItem holder, T t) {
            AblFM.this.bindItemValue(holder, t);
        }

        @Override
        public View bindFootView() {
            return AblFM.this.bindFootView();
        }

        @Override
        public void notifyChanged(boolean hasSame) {
            // false shows the load indicator and the empty state, and true hides the indicator;
            // onNotifyChanged runs in both cases.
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
     * The default null gives the adapter no local query.
     */
    public From bindLocalQueryFrom() {
        return null;
    }


    /**
     * Called by onRMLoading with the page and the row count. The layout and storage change only
     * when success or failure is later called on this object.
     */
    public abstract void onRemoteDataAccess(int page, int rows);

    public void onNotifyChanged(boolean hasSame) {

    }
}
