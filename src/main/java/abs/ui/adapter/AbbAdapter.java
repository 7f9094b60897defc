package abs.ui.adapter;

import abs.kit.KitEvent;
import abs.sqlite.Sqlite;
import abs.sqlite.query.From;
import abs.ui.AbsUI;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base Adapter
 *
 * @param <T> model
 */
public abstract class AbbAdapter<T> extends BaseAdapter {

    /**
     * Base
     *
     * @param absUI   context
     */
    public AbbAdapter(AbsUI absUI) {
        // Passes a null From to the list query.
        this(absUI, null);
    }

    /**
     * Base
     *
     * @param absUI     absUI
     * @param tableFrom From
     */
    public AbbAdapter(AbsUI absUI, From tableFrom) {
        this.absUI = absUI;
        this.data = new ArrayList<>();
        // table work
        tableClazz = (Class<T>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            // T must declare a public field named TABLE. If it is missing, the exception is only
            // printed and tableName stays null.
            tableName = "" + tableClazz.getField("TABLE").get(tableClazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.tableFrom = tableFrom;
        // 注册监听
        KitEvent.register(this);
        // Loads the first data set immediately, as though the table had just changed.
        tableChange(new Sqlite.Event(tableName));
    }

    /**
     * absUI
     */
    private AbsUI absUI;

    /**
     * get context
     *
     * @return context
     */
    public AbsUI getUI() {
        return absUI;
    }

    /**
     * data
     */
    private List<T> data;

    /**
     * tableName
     */
    private String tableName;

    /**
     * table clazz
     */
    private Class<T> tableClazz;

    /**
     * data
     */
    private From tableFrom;

    /**
     * table change
     *
     * @param event table event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tableChange(Sqlite.Event event) {
        try {
            // Once the activity is destroyed, the next event unregisters this adapter instead of
            // querying.
            if (!absUI.isFinish()) {
                if (event.isTable(tableName)) {
                    // T must provide a public static list(From) method. It is invoked with a null
                    // target, so an instance method would fail.
                    Method listMethod = tableClazz.getMethod("list", From.class);
                    data((List<T>) listMethod.invoke(null, tableFrom));
                }
                return;
            }
            // 释放资源
            release();
        } catch (Exception e) {
            // Reflection and query failures are rethrown unchecked and are not swallowed.
            throw new RuntimeException(e);
        }
    }

    /**
     * get list
     *
     * @return data
     */
    public List<T> data() {
        return data;
    }

    /**
     * set list
     *
     * @param data data
     */
    public void data(List<T> data) {
        // Keeps the caller's list reference without copying it, so later add and remove calls
        // change that list. It must be mutable.
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * add model
     *
     * @param model model
     */
    public void add(T model) {
        add(model, data.size());
    }

    /**
     * add model
     *
     * @param model model
     * @param index old add
     */
    public void add(T model, int index) {
        // index ranges from 0 to size; any other value throws IndexOutOfBoundsException.
        data.add(index, model);
        notifyDataSetChanged();
    }

    /**
     * add list
     *
     * @param list list
     */
    public void addAll(List<T> list) {
        addAll(list, data.size());
    }

    /**
     * add list
     *
     * @param list  list
     * @param index old add
     */
    public void addAll(List<T> list, int index) {
        data.addAll(index, list);
        notifyDataSetChanged();
    }

    /**
     * remove
     *
     * @param index index
     */
    public void remove(int index) {
        data.remove(index);
        notifyDataSetChanged();
    }

    /**
     * remove
     *
     * @param model model
     */
    public void remove(T model) {
        data.remove(model);
        notifyDataSetChanged();
    }

    /**
     * size
     *
     * @return size
     */
    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * item
     *
     * @param position ite
     * @return Object
     */
    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * Item id
     *
     * @param position position
     * @return ItemId
     */
    @Override
    public long getItemId(int position) {
        // can override
        return 0;
    }

    /**
     * @param position position
     * @return item layout res
     */
    public abstract int newItemView(int position);

    /**
     * item view
     *
     * @param position    position
     * @param convertView old
     * @param parent      viewGroup
     * @return view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // holder
        final AbbItem abbItem = getViewHolder(position, convertView, parent);
        // A recycled holder keeps its old position, so the position is refreshed before binding.
        abbItem.setPosition(position);
        // bind
        bindItemValue(abbItem, getItem(position));
        // content view
        return abbItem.getContentView();
    }


    /**
     * bind value
     *
     * @param abbItem AbbItem
     * @param item  model
     */
    public abstract void bindItemValue(AbbItem abbItem, T item);

    /**
     * create
     *
     * @param position    position
     * @param convertView oldView
     * @param parent      ViewGroup
     * @return ViewHolder
     */
    protected AbbItem getViewHolder(int position, View convertView, ViewGroup parent) {
        return AbbItem.get(absUI, convertView, parent, newItemView(position), position);
    }

    /**
     * 释放资源
     */
    public void release() {
        KitEvent.unregister(this);
    }

}
