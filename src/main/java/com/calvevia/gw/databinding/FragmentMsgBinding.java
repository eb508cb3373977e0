/*
 * Binds the message tab's layout: the RecyclerView, the SmartRefreshLayout and the mNoData layout,
 * each found once under root.
 */
package com.calvevia.gw.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.calvevia.gw.R;

public class FragmentMsgBinding extends LayoutBinding {
    public final RecyclerView mRecyclerView;
    public final SmartRefreshLayout mSmartRefreshLayout;
    public final LinearLayout mNoData;

    public FragmentMsgBinding(DataBindingComponent component, View root) {
        super(component, root);
        // Views are looked up by id from root, not by nesting, so their order here does not
        // matter.
        mRecyclerView = root.findViewById(R.id.mRecyclerView);
        mSmartRefreshLayout = root.findViewById(R.id.mSmartRefreshLayout);
        mNoData = root.findViewById(R.id.mNoData);
    }
}
