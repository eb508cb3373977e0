/*
 * Shows news items in a RecyclerView where the first item can appear as a cover card with an
 * image, and every other item appears as a text row with a title and time. Each cell's layout
 * holds both forms: onBindViewHolder hides both first, then shows exactly one. A tap passes the
 * bean at the bound position to an optional listener. The list is kept by reference, so callers
 * must notify the adapter after changing it.
 */
package com.calvevia.gw.fragment.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pm.common.base.utils.DateUtils;
import com.calvevia.gw.R;
import com.calvevia.gw.bean.GWNewsBean;

import java.util.List;

//列表视图适配器
public class NewInfoItemAdapter extends RecyclerView.Adapter<NewInfoItemAdapter.MyViewHolder> {
    private Context context;
    /**
     * The caller's list itself, read on every bind, count and click.
     */
    protected List<GWNewsBean.DataBean.ItemDataBean> dataBeans;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(GWNewsBean.DataBean.ItemDataBean item);

    }

    public NewInfoItemAdapter(Context context, List<GWNewsBean.DataBean.ItemDataBean> dataBeans) {
        this.context = context;
        this.dataBeans = dataBeans;
    }

    @Override
    public NewInfoItemAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //获取layout视图，绑定MyViewHolder视图，返回MyViewHolder对象
        View view = LayoutInflater.from(context).inflate(R.layout.layout_home_news_info_item, parent, false);
        NewInfoItemAdapter.MyViewHolder holder = new NewInfoItemAdapter.MyViewHolder(view);
        return holder;
    }



    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        //将首页数据绑定到主页
        GWNewsBean.DataBean.ItemDataBean newinfoModel = dataBeans.get(position);
        //1.默认设置为图文都不显示
        holder.mimageContentView.setVisibility(View.GONE);
        // Both containers are hidden first because a recycled holder may still show the form from
        // its previous item.
        holder.mwzContentView.setVisibility(View.GONE);

        // Stays true unless the cover card is used, which makes the text row the default.
        Boolean is_new_item = true;
        // Only the first item can become a cover card; for example an item at position 3 with
        // images still shows as a text row.
        if(position == 0) {
            String img_url = newinfoModel.getImg_url();
            //新闻是否有封面
            if(newinfoModel.getImg_url() != null && newinfoModel.getImg_url().length() > 0) {
                //如果是第一条 则使用封面新闻显示
                String[] imgs = img_url.split(",");
                // img_url may list several URLs separated by commas, and only the first is loaded;
                // for example "a.jpg,b.jpg" loads "a.jpg".
                String top_img =  imgs[0];
                Glide.with(context).load(top_img).into(holder.mimageView);
                holder.titleTextView.setText(newinfoModel.getTitle());
                holder.mimageContentView.setVisibility(View.VISIBLE);
                // Clearing the flag keeps the text row hidden; a first item with a null or empty
                // img_url falls through to the text row.
                is_new_item = false;
            }
        }
        //其他新闻
        if(is_new_item) {
            holder.mwzContentView.setVisibility(View.VISIBLE);
            holder.titleTextView_1.setText(newinfoModel.getTitle());
            // The text row shows update_time, formatted through DateUtils.getStandardDate.
            holder.timeView.setText(DateUtils.getStandardDate(newinfoModel.getUpdate_time()));
        }
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // Looks up the item by the position captured at bind time.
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
        //图片
        ImageView mimageView;
        //主标题
        TextView titleTextView;
        /**
         * Container for the cover card; shown only for the first item when it has an image.
         */
        RelativeLayout mimageContentView;

        //无图
        LinearLayout mwzContentView;
        //主标题
        TextView titleTextView_1;
        /**
         * Time field of the text row.
         */
        TextView timeView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mimageView = itemView.findViewById(R.id.newImageView);
            titleTextView = itemView.findViewById(R.id.imageNewTitle);
            mimageContentView = itemView.findViewById(R.id.imageContentView);

            //无图
            mwzContentView = itemView.findViewById(R.id.wzContentView);
            //主标题
            titleTextView_1 = itemView.findViewById(R.id.titleView1);
            timeView = itemView.findViewById(R.id.timeview);
            // The fields above are all assigned by findViewById; this call does not set them.
            ButterKnife.bind(this, itemView);
        }
    }
}
