/*
 * Lets the user pick service projects grouped by category and pass the picks on to
 * ServiceConfirmUI. A vertical list of categories drives a three-column grid of projects. Tapping
 * a category swaps the grid's data, and tapping a project toggles it in selectedProjects. Both
 * adapters work out their highlighted rows from selectedCategory and selectedProjects each time a
 * row is bound. A stored category fills the grid at once, and the category data is then refreshed
 * from the server. The next button refuses to continue while nothing is selected.
 */
package com.ralbenor.waiter.ui;

import abs.Api;
import abs.Callback;
import abs.kit.KitCheck;
import abs.kit.KitIntent;
import abs.kit.KitSystem;
import abs.sqlite.query.From;
import abs.ui.AbsUI;
import abs.ui.adapter.AbrAdapter;
import abs.ui.adapter.AbrItem;
import abs.ui.decoration.RecyclerDivider;
import abs.view.Toast;
import abs.view.Toolbar;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbenor.waiter.R;
import com.ralbenor.waiter.WaiterAsk;
import com.ralbenor.waiter.data.Abs;
import com.ralbenor.waiter.data.ServiceCategory;
import com.ralbenor.waiter.data.ServiceProject;

import java.util.ArrayList;
import java.util.List;

public class ServiceProjectUI extends AbsUI {

    @BindView(R.id.service_category)
    RecyclerView serviceCategory;

    @BindView(R.id.service_project)
    RecyclerView serviceProject;

    @BindView(R.id.service_num)
    TextView serviceNum;

    @BindView(R.id.service_next)
    TextView serviceNext;


    @Override
    public Toolbar.Builder bindUIToolbar(Toolbar.TitleBuilder builder) {
        return builder.title("服务项目").build();
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        // Views must be bound first, and bindServiceProject must run before bindServiceCategory,
        // because the latter calls projectAdapter.data and would hit a null adapter otherwise.
        ButterKnife.bind(this);
        bindServiceProject();
        bindServiceCategory();
    }

    private ServiceCategory selectedCategory;

    public void bindServiceCategory() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        serviceCategory.setLayoutManager(layoutManager);
        final CategoryAdapter adapter = new CategoryAdapter(getUI(), layoutManager, ServiceCategory.class, null);
        serviceCategory.setAdapter(adapter);
        adapter.bindItemClick(new AbrAdapter.ItemClickCallback<ServiceCategory>() {
            @Override
            public void onItemClick(View v, ServiceCategory bean, int position, boolean isLongClick) {
                // Only the reference changes; notifyDataSetChanged then rebinds every row so
                // bindItemValue moves the highlight to the tapped category, while picks from other
                // categories stay in selectedProjects.
                selectedCategory = bean;
                projectAdapter.data(selectedCategory.projects);
                adapter.notifyDataSetChanged();
            }
        });
        // A stored category, if any, fills the grid before the request below completes.
        selectedCategory = ServiceCategory.get();
        if (selectedCategory != null) {
            projectAdapter.data(selectedCategory.projects);
        }
        // The reply is stored. A default category is picked only when none is selected yet, so a
        // category the user tapped while waiting is not overwritten.
        Api.ask(WaiterAsk.class)
                .serviceCategory()
                .enqueue(new Callback<Abs<List<ServiceCategory>>>() {
                    @Override
                    public void success(Abs<List<ServiceCategory>> result) {
                        ServiceCategory.insert(result.data, "");
                        if (selectedCategory == null) {
                            selectedCategory = ServiceCategory.get();
                            if (selectedCategory != null) {
                                projectAdapter.data(selectedCategory.projects);
                            }
                        }
                    }

                    @Override
                    public void failure(int code, String error) {

                    }
                });

    }

    private ProjectAdapter projectAdapter;

    public void bindServiceProject() {
        // Three projects per row; the divider adds 10dp of empty space between cells, converted to
        // pixels for the screen density.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        serviceProject.setLayoutManager(layoutManager);
        serviceProject.addItemDecoration(RecyclerDivider
                .with(this)
                .size(KitSystem.dip2px(10))
                .asSpace()
                .build());
        projectAdapter = new ProjectAdapter(getUI(), layoutManager);
        serviceProject.setAdapter(projectAdapter);
        projectAdapter.bindItemClick(new AbrAdapter.ItemClickCallback<ServiceProject>() {
            @Override
            public void onItemClick(View v, ServiceProject bean, int position, boolean isLongClick) {
                if (hasSelectProject(bean)) {
                    // Removed by id too: after a reload the tapped project is another instance.
                    for (int i = selectedProjects.size() - 1; i >= 0; i--) {
                        // Walking from the end keeps the indices of unvisited items valid after a
                        // removal, and every entry with that id is dropped, not just the first.
                        if (selectedProjects.get(i).id.equals(bean.id)) selectedProjects.remove(i);
                    }
                } else {
                    // A new pick is appended, so the list keeps tap order when passed on.
                    selectedProjects.add(bean);
                }
                // The counter shows the total across all categories; the full refresh redraws the
                // toggled cell's selected state.
                serviceNum.setText("" + selectedProjects.size());
                projectAdapter.notifyDataSetChanged();
            }
        });
    }

    private ArrayList<ServiceProject> selectedProjects = new ArrayList<>();

    @OnClick(R.id.service_next)
    void serviceNext(View v) {
        // An empty selection shows a hint and stops; otherwise the whole list goes to
        // ServiceConfirmUI under the key extra:list.
        if (KitCheck.isEmpty(selectedProjects)) {
            Toast.hint("至少选择一个项目");
            return;
        }
        KitIntent
                .get(this)
                .put("extra:list", selectedProjects)
                .activity(ServiceConfirmUI.class);
    }

    public class ProjectAdapter extends AbrAdapter<ServiceProject> {

        public ProjectAdapter(abs.ui.AbsUI absUI, RecyclerView.LayoutManager gridManager) {
            super(absUI, gridManager);
        }

        @Override
        public void bindItemValue(AbrItem itemHelper, ServiceProject data) {
            itemHelper.setText(R.id.item_name, data.name);
            // The price is shown with two decimals after the currency sign, e.g. 12.5 becomes
            // ￥12.50.
            itemHelper.setText(R.id.item_price, "￥" + String.format("%.2f", data.price));
            // Selection is recomputed on every bind, which is why clicks call notifyDataSetChanged
            // instead of tracking the state of each cell.
            itemHelper.itemView.setSelected(hasSelectProject(data));
        }

        @Override
        public int bindItemLayout(int viewType) {
            return R.layout.grid_item_service_project;
        }
    }

    /**
     * Linear scan comparing ids with equals; each selected project's id must be non-null, and the
     * scan runs once for every cell that is bound.
     */
    public boolean hasSelectProject(ServiceProject project) {
        for (ServiceProject selected : selectedProjects) {
            if (selected.id.equals(project.id)) {
                return true;
            }
        }
        return false;
    }

    public class CategoryAdapter extends AbrAdapter<ServiceCategory> {

        public CategoryAdapter(abs.ui.AbsUI absUI, RecyclerView.LayoutManager layoutManager, Class<ServiceCategory> resultClass, From from) {
            super(absUI, layoutManager, resultClass, from);
        }

        @Override
        public void bindItemValue(AbrItem itemHelper, ServiceCategory data) {
            itemHelper.setText(R.id.item_name, data.name);
            // No row is highlighted until selectedCategory is set; ids are compared by value with
            // equals.
            itemHelper.itemView.setSelected(selectedCategory != null && data.id.equals(selectedCategory.id));
        }

        @Override
        public int bindItemLayout(int viewType) {
            return R.layout.list_item_service_category;
        }

    }


    @Override
    public int bindUILayout() {
        return R.layout.ui_service_project;
    }
}
