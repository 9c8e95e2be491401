/*
 * Shows a string list from arguments in a RecyclerView, previewing at most ten entries with a
 * footer that expands the list to its full length. newInstance puts the list under "list", and
 * onCreateView stores it in userList, adds 1-pixel grey dividers, creates an adapter in status 0
 * and decides whether the footer is needed. The footer click replaces the preview with userList
 * and removes the footer, and onDestroyView releases the bindings.
 */
package com.quadatro.user.module.user.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quadatro.user.R;
import com.quadatro.user.base.BaseFragment;
import com.quadatro.user.module.user.adapter.MyInvateUserAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class SuccessFragment extends BaseFragment {

    /**
     * Kept as a field so onLookMoreClick can show the complete list later.
     */
    private ArrayList<String> userList;
    private Unbinder unbinder;
    @BindView(R.id.user_Recy)
    RecyclerView userRecyclerView;
    private MyInvateUserAdapter adapter;

    /**
     * Kept so the click handler removes the exact footer that was added.
     */
    private View footView;

    /**
     * Preview rows, cleared before each fill so a recreated view starts empty.
     */
    private ArrayList<String> displayedItems = new ArrayList<>();
    /**
     * Lists shorter than this are shown in full with no footer.
     */
    private final int previewCount = 10;//需要预览条目个数

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_user_list_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Without arguments nothing is configured, so the list stays blank.
        if (getArguments() == null) {
            return view;
        }
        userList = getArguments().getStringArrayList("list");
        userRecyclerView.setNestedScrollingEnabled(false);
        userRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(Color.parseColor("#cccccc"))
                .size(1)
                .build();
        userRecyclerView.addItemDecoration(itemDecoration);
        adapter = new MyInvateUserAdapter();
        adapter.setStatus(0);
        displayedItems.clear();
        // A null or empty list leaves the RecyclerView without an adapter.
        if (userList != null && !userList.isEmpty()) {
            // Example: 4 items are all shown; 30 items show the first 10 with a footer; exactly 10
            // items still take the footer branch.
            if (userList.size() < previewCount) {
                displayedItems.addAll(userList);
                adapter.addData(displayedItems);
                userRecyclerView.setAdapter(adapter);
            } else {
                displayedItems.addAll(userList.subList(0, previewCount));
                adapter.addData(displayedItems);
                userRecyclerView.setAdapter(adapter);
                footView = createFootView();
                adapter.addFooterView(footView);
                TextView lookMore = footView.findViewById(R.id.look_more);
                lookMore.setOnClickListener(this::onLookMoreClick);
            }

        }
        return view;
    }

    private void onLookMoreClick(View v) {
        // Swaps the 10 preview rows for every entry in userList, for example 30 rows.
        adapter.setNewData(userList);
        adapter.removeFooterView(footView);
    }

    private View createFootView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.look_more_foot_layout, userRecyclerView, false);
    }

    public static SuccessFragment newInstance(ArrayList<String> userList) {
        SuccessFragment successFragment = new SuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", userList);
        successFragment.setArguments(bundle);
        return successFragment;
    }
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears userRecyclerView; unbinder is dropped because unbinding twice throws.
        unbinder.unbind();
        unbinder = null;
    }

}
