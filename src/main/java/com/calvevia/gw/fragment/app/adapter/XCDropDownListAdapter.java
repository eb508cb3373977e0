/*
 * Draws a flattened tree as a list, one GWElement per row. A row's indent, text size and colour
 * follow its depth, its connector lines above and below are hidden at the top level and after the
 * last row, and an icon shows whether a node with children is expanded. Row taps and text taps
 * report the row position to the OnItemClickListener, which decides what to do with the tree.
 */
package com.calvevia.gw.fragment.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvevia.gw.R;
import com.calvevia.gw.model.GWElement;

import java.util.List;

public class XCDropDownListAdapter extends RecyclerView.Adapter<XCDropDownListAdapter.MyViewHolder> {
    //上下文
    private Context context;
    protected List<GWElement> dataBeans;
    private OnItemClickListener onItemClickListener;

    //定义接口
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemContentClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public XCDropDownListAdapter(Context context, List<GWElement> dataBeans) {
        this.context = context;
        this.dataBeans = dataBeans;
    }

    //必须重写的方法1：onCreateViewHolder()方法，该方法返回自定义的ViewHolder
    @Override
    public XCDropDownListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dropdown_list_item, parent, false);
        XCDropDownListAdapter.MyViewHolder viewHolder = new XCDropDownListAdapter.MyViewHolder(view);
        return viewHolder;
    }

    //必须重写的方法2：onBindViewHolder()绑定视图
    @Override
    public void onBindViewHolder(XCDropDownListAdapter.MyViewHolder holder, int position) {

        GWElement element = dataBeans.get(position);
        String contentText = element.getContentText();
        // Both connector lines are reset to visible first, since a recycled holder may have had
        // one hidden by an earlier row.
        holder.upView.setVisibility(View.VISIBLE);
        holder.downView.setVisibility(View.VISIBLE);
        int level = 0;
        int textSize = 30;
        int textColor = R.color.color_333333;
        // Three cases: parendId 0 with a positive id is a first-level node (level 1, size 26); a
        // positive parendId is a child one level below its own getLevel() (size 24, grey);
        // anything else is the root row, level 0 at size 30 with its upper line hidden.
        if (element.getParendId() == 0 && element.getId() > 0) {
            level = 1;
            textSize = 26;
        } else if (element.getParendId() > 0) {
            textSize = 24;
            level = element.getLevel() + 1;
            textColor = R.color.color_666666;
        } else {
            //设置值
            holder.upView.setVisibility(View.INVISIBLE);
        }
        if (position == dataBeans.size() - 1) {
            holder.downView.setVisibility(View.INVISIBLE);
        }

        // Indent is 50 px per level, so a child whose getLevel() is 2 gets level 3 and a 150 px
        // spacer; level 0 would give 0 px and is widened to 5.
        int width = level * 50;
        if (width == 0) {
            width = 5;
        }
        if (element.isHasChildren()) {
            holder.imageView.setVisibility(View.VISIBLE);
        }else{
            holder.imageView.setVisibility(View.GONE);
        }
        if (element.isExpanded()) {
            holder.imageView.setImageResource(R.mipmap.tree_ex);
        } else {
            holder.imageView.setImageResource(R.mipmap.tree_ec);
        }
        ViewGroup.LayoutParams layoutParams = holder.spliView.getLayoutParams();
        layoutParams.width = width;
        holder.spliView.setLayoutParams(layoutParams);
        holder.contentTextView.setText(contentText);
        holder.contentTextView.setTextColor(context.getResources().getColor(textColor));
        // setTextSize takes sp, and the value is halved with integer division: 30, 26 and 24
        // become 15, 13 and 12.
        holder.contentTextView.setTextSize(textSize / 2);
        // The position is kept in the tag and read at click time, so the listeners report the
        // position from the latest bind.
        holder.itemView.setTag(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick((Integer) holder.itemView.getTag());
                }
            }
        });
        // Greys the text until the row is next bound, which sets the colour from the depth again.
        // Unlike the row click this does not check the listener, so it must be set before rows can
        // be tapped.
        holder.contentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.contentTextView.setTextColor(context.getResources().getColor(R.color.color_999999));
                onItemClickListener.onItemContentClick((Integer) holder.itemView.getTag());

            }
        });
    }

    //必须重写的方法3：getItemCount()该方法的作用就是告诉adapter的item的数量
    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView contentTextView;
        LinearLayout spliView;
        View upView;
        View downView;
        ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            contentTextView = itemView.findViewById(R.id.tv);
            spliView = itemView.findViewById(R.id.splitLinerar);
            upView = itemView.findViewById(R.id.upLineView);
            downView = itemView.findViewById(R.id.downLineView);
            imageView = itemView.findViewById(R.id.expanded_image);
            ButterKnife.bind(this, itemView);
        }
    }


}
