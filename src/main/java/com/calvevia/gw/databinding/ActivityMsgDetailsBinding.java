/*
 * Binds the message detail layout: the header plus the title, time and content text views, each
 * found once under root; an id absent from the layout leaves its field null.
 */
package com.calvevia.gw.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import com.calvevia.gw.R;

public class ActivityMsgDetailsBinding extends LayoutBinding {
    public final View tabHeader;
    public final TextView msgTitleView;
    public final TextView msgTimeView;
    public final TextView msgContentView;

    public ActivityMsgDetailsBinding(DataBindingComponent component, View root) {
        super(component, root);
        tabHeader = root.findViewById(R.id.tabHeader);
        msgTitleView = root.findViewById(R.id.msgTitleView);
        msgTimeView = root.findViewById(R.id.msgTimeView);
        msgContentView = root.findViewById(R.id.msgContentView);
    }
}
