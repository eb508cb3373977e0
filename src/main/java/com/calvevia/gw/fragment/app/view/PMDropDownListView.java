/*
 * A drop-down that shows a department tree in a popup list directly below itself, and clicking the
 * view opens or closes that popup. setItemsData turns department beans into GWElement nodes held
 * in two lists: mDeptsDatas keeps every node in input order, and mcurrentDatas keeps only the rows
 * now visible. The adapter built in showPopWindow renders mcurrentDatas. Clicking a parent row
 * expands or collapses it by inserting or removing rows in mcurrentDatas. Clicking a leaf or a
 * row's content shows its text, reports its bean to the listener and closes the popup.
 */
package com.calvevia.gw.fragment.app.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvevia.gw.R;
import com.calvevia.gw.bean.GWDeptBean;
import com.calvevia.gw.fragment.app.adapter.XCDropDownListAdapter;
import com.calvevia.gw.model.GWElement;

import java.util.ArrayList;
import java.util.List;

public class PMDropDownListView extends LinearLayout {
    /**
     * Shows the name of the selected department, or the first department after setItemsData.
     */
    private TextView editText;
    private ImageView imageView;
    XCDropDownListAdapter adapter;
    private OnItemClickListener onItemClickListener;
    /**
     * Null exactly while the popup is closed; the view's click handler tests this to choose
     * between opening and closing.
     */
    private PopupWindow popupWindow = null;
    /**
     * Every node from the last setItemsData call, in input order; expansion copies children from
     * here into mcurrentDatas.
     */
    List<GWElement> mDeptsDatas = new ArrayList<>();
    //当前显示数据
    List<GWElement> mcurrentDatas = new ArrayList<>();
    private ArrayList<GWDeptBean.DataBean> dataList = new ArrayList<>();
    private View mView;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PMDropDownListView(Context context) {
        this(context, null);
    }
    public PMDropDownListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PMDropDownListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    /**
     * Inflates the layout into this view itself (attachToRoot true), so the text view can be
     * looked up directly on this.
     */
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dropdownlist_view, this, true);
        editText = findViewById(R.id.text);
        this.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (popupWindow == null) {
                    showPopWindow();//显示下拉列表
                } else {
                    closePopWindow();//关闭下拉列表
                }
            }
        });
    }

    /**
     * Each opening builds a fresh adapter over the same mcurrentDatas list, so rows expanded
     * earlier are still expanded when the popup reopens. The adapter is kept in a field so
     * setItemsData can refresh an open list.
     */
    private void showPopWindow() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.dropdownlist_popupwindow,null,false);
        RecyclerView listView = contentView.findViewById(R.id.listView);
        adapter = new XCDropDownListAdapter(getContext(),mcurrentDatas);
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.notifyDataSetChanged();
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.color.white));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(PMDropDownListView.this);//显示位置为正下方
        adapter.setOnItemClickListener(new XCDropDownListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int positon) {
                GWElement gwElement = mcurrentDatas.get(positon);
                // A node with children expands or collapses instead of being selected, except a
                // node whose parent id and id are both 0, which is selected like a leaf.
                if (gwElement.isHasChildren() && !(gwElement.getParendId() == 0 && gwElement.getId() == 0)){
                    if (gwElement.isExpanded()) {
                        gwElement.setExpanded(false);
                        // Removes the rows below this node: its children, and the children of
                        // each removed row, which always follow their parent. Stepping i back
                        // after a removal keeps the row that shifts into slot i from being skipped.
                        List<Integer> removedIds = new ArrayList<>();
                        removedIds.add(gwElement.getId());
                        for(int i = 0; i < mcurrentDatas.size(); i++) {
                            if (removedIds.contains(mcurrentDatas.get(i).getParendId())) {
                                removedIds.add(mcurrentDatas.get(i).getId());
                                mcurrentDatas.remove(i);
                                i = i-1;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        gwElement.setExpanded(true);
                        // Starting at 1 puts the first child at positon + 1, the next at positon +
                        // 2, and so on, so children appear just under the clicked row in
                        // mDeptsDatas order. Each child is reset to collapsed, so only direct
                        // children are inserted, never grandchildren.
                        int i = 1;
                        for (GWElement element : mDeptsDatas) {
                            if (element.getParendId() == gwElement.getId()) {
                                element.setExpanded(false);
                                mcurrentDatas.add(positon + i,element);
                                i = i+1;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Leaf selection: update the shown text, hand the bean to the listener if one
                    // is set, then close.
                    String text = gwElement.getContentText();
                    editText.setText(text);
                    if (onItemClickListener!=null) {
                        onItemClickListener.onItemClick(gwElement.getDataBean());
                    }
                    closePopWindow();//关闭弹出窗口
                }
            }

            @Override
            public void onItemContentClick(int positon) {
                GWElement gwElement = mcurrentDatas.get(positon);
                String text = gwElement.getContentText();
                editText.setText(text);
                if (onItemClickListener!=null) {
                    onItemClickListener.onItemClick(gwElement.getDataBean());
                }
                closePopWindow();//关闭弹出窗口
            }
        });
    }

    private void closePopWindow() {
        // Call only while the popup is open, because popupWindow is dereferenced without a null
        // check.
        popupWindow.dismiss();
        popupWindow = null;
    }

    /**
     * 点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(GWDeptBean.DataBean dataBean);
    }

    /**
     * A null or empty list leaves both lists and the shown text unchanged and only refreshes the
     * adapter. Example: [A(id 1, parent 0), B(id 2, parent 1), C(id 3, parent 0), D(id 4, parent
     * 3)] leaves A, B and C visible and A expanded. A is a root, so it becomes branchId. B's
     * parent equals branchId. C is a root. D's parent 3 is not branchId, so D stays hidden.
     */
    public void setItemsData(List<GWDeptBean.DataBean> list) { //设置下拉列表的值
        if (list != null&& list.size() > 0) {
            GWDeptBean.DataBean bean = list.get(0);
            editText.setText(bean.getDept_name());
            mcurrentDatas.clear();
            mDeptsDatas.clear();
            int branchId = 0;
            for (int i = 0; i < list.size(); i++) {
                GWDeptBean.DataBean deptBean = list.get(i);
                GWElement gwElement = new GWElement(deptBean.getDept_name(),deptBean.getDepth(),deptBean.getDept_id(),deptBean.getParent_id(),false,false);
                gwElement.setDataBean(deptBean);
                // Visible at start are all roots (parent 0), plus the children of the branch root
                // that come after it in the list.
                if (gwElement.getParendId() == 0 || branchId == gwElement.getParendId()) {
                    mcurrentDatas.add(gwElement);
                }
                // Only the first root with a positive id is expanded and becomes branchId; later
                // roots leave it unchanged.
                if (branchId == 0 && gwElement.getParendId() == 0 && gwElement.getId() > 0) {
                    gwElement.setExpanded(true);
                    branchId = gwElement.getId();
                }
                // The first element is marked expanded whatever its id or parent.
                if (i ==0) {
                    gwElement.setExpanded(true);
                }
                // Sets hasChildren if any bean's parent_id equals this node's id, which means a
                // full scan of the list per node. A node with id 0 therefore counts every root as
                // its child.
                for (int j =0; j < list.size(); j++) {
                    GWDeptBean.DataBean deptBean1 = list.get(j);
                    if (deptBean1.getParent_id() == gwElement.getId()) {
                        gwElement.setHasChildren(true);
                        break;
                    }
                }
                mDeptsDatas.add(gwElement);
            }
        }
        // The adapter is null until the popup has been opened once; otherwise this refreshes the
        // rows shown.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private static class ListItemView {    //自定义控件集合
        LinearLayout layout;
        TextView tv;

    }
}
