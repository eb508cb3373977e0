/*
 * Shows messages in a RecyclerView with each message's title and formatted creation time, and
 * greys out titles of read messages. The adapter is its own click listener: onCreateViewHolder
 * attaches it to every cell once, onBindViewHolder stores the cell's position in the view tag, and
 * onClick reads that tag and passes the int position to the registered listener. The listener gets
 * only the index, so the caller looks the message up in its own list.
 */
package com.calvevia.gw.fragment.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pm.common.base.utils.DateUtils;
import com.calvevia.gw.R;
import com.calvevia.gw.bean.GWMsgBean;

import java.util.List;

//列表视图适配器
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * Kept by reference; the caller owns the list and must notify the adapter when it changes.
     */
    private List<GWMsgBean.DataBean.DataList> dataBeans;

    public MessageAdapter(Context context, List<GWMsgBean.DataBean.DataList> dataBeans) {
        this.context = context;
        this.dataBeans = dataBeans;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //获取layout视图，绑定MyViewHolder视图，返回MyViewHolder对象
        View view = LayoutInflater.from(context).inflate(R.layout.layout_message_item, parent, false);
        MessageAdapter.MyViewHolder holder = new MessageAdapter.MyViewHolder(view);
        // Attached once per created view; because the tag is rewritten on every bind, a recycled
        // view reports the position it currently shows.
        view.setOnClickListener(this);
        return holder;
    }



    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        //将首页数据绑定到主页
        GWMsgBean.DataBean.DataList msgModel = dataBeans.get(position);
        holder.mtitleView.setText(msgModel.getTitle());
        //时间
        holder.mmsgTimeView.setText(DateUtils.getStandardDate(msgModel.getCreate_time()));
        //已读消息标题置灰
        if(msgModel.getIs_read() == 1) {
            // is_read equal to 1 shows grey color_999999, and any other value shows color_333333;
            // both branches are needed because a recycled view keeps the last color set.
            holder.mtitleView.setTextColor(context.getResources().getColor(R.color.color_999999));
        } else {
            holder.mtitleView.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        // onClick depends on this tag being an Integer position, so it must be set on every bind.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();//返回数据的长度
    }

    /**
     * item里面有多个控件可以点击（item+item内部控件）
     * 这里值处理item的点击（item内部控件的点击，自行处理）
     */
    @Override
    public void onClick(View v) {
        // With no listener registered, a click does nothing.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    /**
     * 定义RecyclerView.ViewHolder
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView mtitleView;
        TextView mmsgTimeView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mtitleView = itemView.findViewById(R.id.msgTitleView);
            mmsgTimeView = itemView.findViewById(R.id.msgTimeView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 创建一个回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Set through setOnItemClickListener; null until then.
     */
    private OnItemClickListener mOnItemClickListener;//声明自定义的监听接口对象

    /**
     * 在activity里面adapter就是调用的这个方法,将点击事件监听传递过来,并赋值给全局变量mOnItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
