/*
 * Shows a ranked list of users with their name and score. Rank is derived from the row position,
 * the first three rows get a different badge background, and only the last row shows a footer
 * whose button reports to the OnItemClickListener.
 */
package com.calvevia.gw.fragment.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvevia.gw.R;
import com.calvevia.gw.bean.GWUserLevelBean;

import java.util.List;

//adapter必须继承RecyclerView.Adapter
//需要定义泛型，就是你得在onCreateViewHolder和onBindViewHolder方法中使用的ViewHolder对象的类型。
//这里采用自定义的ViewHolder。
public class UserLevelAdapter extends RecyclerView.Adapter<UserLevelAdapter.MyViewHolder> {
    //上下文
    private Context context;
    private List<GWUserLevelBean.DataBean> dataBeans;
    private OnItemClickListener onItemClickListener;

    //定义接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public UserLevelAdapter(Context mContext, List<GWUserLevelBean.DataBean> dataBeans) {
        this.context = mContext;
        this.dataBeans = dataBeans;
    }

    //必须重写的方法1：onCreateViewHolder()方法，该方法返回自定义的ViewHolder
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_user_level_item, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    //必须重写的方法2：onBindViewHolder()绑定视图

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Rank text is position + 1, so positions 0 to 2 show 1 to 3 on the user_levle_top
        // background, and position 3 onward shows 4 and up on user_levle_down.
        GWUserLevelBean.DataBean dataBean = dataBeans.get(position);
        if (position < 3) {
            holder.mlevleIco.setBackgroundResource(R.drawable.user_levle_top);
        } else {
            holder.mlevleIco.setBackgroundResource(R.drawable.user_levle_down);
        }
        holder.mlevleIco.setText((position + 1) + "");
        holder.mnameview.setText(dataBean.getUser_name());
        holder.mscoreview.setText(dataBean.getScore());
        // Footer visibility is set on every bind because holders are reused; without the else
        // branch a recycled last-row holder would keep its footer. The button always reports 0 and
        // calls the listener without a null check, so setOnItemClickListener must be called before
        // the list is shown.
        if (position == dataBeans.size() - 1) {
            holder.lastItemContent.setVisibility(View.VISIBLE);
            holder.moreUrlBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(0);
                }
            });
        } else {
            holder.lastItemContent.setVisibility(View.GONE);
        }

    }

    //必须重写的方法3：getItemCount()该方法的作用就是告诉adapter的item的数量
    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

    /**
     * Looks up the row views once per holder, so binding only sets their content.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mlevleIco;
        TextView mnameview;
        TextView mscoreview;
        LinearLayout lastItemContent;
        Button moreUrlBtn;

        public MyViewHolder(View itemView) {
            super(itemView);
            mlevleIco = itemView.findViewById(R.id.levleIco);
            mnameview = itemView.findViewById(R.id.nameview);
            mscoreview = itemView.findViewById(R.id.scoreview);
            lastItemContent = itemView.findViewById(R.id.lastItemContent);
            moreUrlBtn = itemView.findViewById(R.id.moreUrlBtn);
            ButterKnife.bind(this, itemView);
        }
    }


}
