/*
 * Shows the app buttons in a RecyclerView, where each cell holds a logo loaded with Glide and the
 * app's name. A tap on a cell passes the bean at its bind-time position to an optional listener.
 * The list is kept by reference, and getItemCount reads its size each time, so callers that change
 * the list must notify the adapter.
 */
package com.calvevia.gw.fragment.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.calvevia.gw.R;
import com.calvevia.gw.bean.GWAppBtnBean;

import java.util.List;

//列表视图适配器
public class AppBtnListAdapter extends RecyclerView.Adapter<AppBtnListAdapter.MyViewHolder> {
    private Context context;
    /**
     * The caller's list itself, not a copy; its size and contents are read again on every bind and
     * click.
     */
    protected List<GWAppBtnBean.DataBean> dataBeans;

    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(GWAppBtnBean.DataBean item);

    }

    public AppBtnListAdapter(Context context, List<GWAppBtnBean.DataBean> dataBeans) {
        this.context = context;
        this.dataBeans = dataBeans;
    }

    @Override
    public AppBtnListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //获取layout视图，绑定MyViewHolder视图，返回MyViewHolder对象
        View view = LayoutInflater.from(context).inflate(R.layout.layout_app_buttton_item, parent, false);
        AppBtnListAdapter.MyViewHolder holder = new AppBtnListAdapter.MyViewHolder(view);
        return holder;
    }



    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        //将首页数据绑定到主页
        GWAppBtnBean.DataBean applistModel = dataBeans.get(position);
        // Glide loads the logo URL into the cell's image view.
        Glide.with(context).load(applistModel.getLogo()).into(holder.mbtnImageView);
        holder.titleTextView.setText(applistModel.getApply_name());
        // Nothing in this class reads the tag back.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // Looks the item up in the current list using the position captured when the
                    // cell was bound.
                    onItemClickListener.onItemClick(dataBeans.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();//返回数据的长度
    }


    /**
     * 定义RecyclerView.ViewHolder
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView mbtnImageView;
        TextView titleTextView;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Views are found by id here; the ButterKnife bind call below does not set these two
            // fields.
            mbtnImageView =  itemView.findViewById(R.id.draweeViewImage);
            titleTextView = itemView.findViewById(R.id.btnname);
            ButterKnife.bind(this, itemView);
        }
    }
}
