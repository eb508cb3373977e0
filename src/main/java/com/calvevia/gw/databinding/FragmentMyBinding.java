/*
 * Looks up two text views, the logout button and the header image once, and wires the five option
 * rows to one shared dispatcher. Each row gets its own OnClickListener tagged with a number, and
 * _internalCallbackOnClick turns that number into the matching callback method.
 */
package com.calvevia.gw.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevia.gw.R;
import com.calvevia.gw.fragment.app.event.UserOptionClickCallBack;
import com.calvevia.gw.generated.callback.OnClickListener;

/**
 * Binds fragment_my; clicks on the five option rows reach the option callback as sourceId 1 to 5.
 */
public class FragmentMyBinding extends LayoutBinding implements OnClickListener.Listener {
    public final TextView tiploginContent;
    public final TextView tipdeptname;
    public final Button exitLoginBtn;
    public final ImageView headerImage;
    /**
     * Set through setOptionCallBack and read only when a click arrives, so it may be set after
     * construction; clicks made before then are ignored.
     */
    private UserOptionClickCallBack mOptionCallBack;

    public FragmentMyBinding(DataBindingComponent component, View root) {
        super(component, root);
        tiploginContent = root.findViewById(R.id.tiploginContent);
        tipdeptname = root.findViewById(R.id.tipdeptname);
        exitLoginBtn = root.findViewById(R.id.exitLoginBtn);
        headerImage = root.findViewById(R.id.headerImage);
        int[] options = {R.id.option1, R.id.option2, R.id.option3, R.id.option4, R.id.option5};
        for (int i = 0; i < options.length; i++) {
            // The tag is i + 1, so option1 at index 0 reports sourceId 1, which reaches
            // optionClick1.
            root.findViewById(options[i]).setOnClickListener(new OnClickListener(this, i + 1));
        }
    }

    public void setOptionCallBack(UserOptionClickCallBack optionCallBack) {
        mOptionCallBack = optionCallBack;
    }

    @Override
    public void _internalCallbackOnClick(int sourceId, View callbackArg0) {
        if (mOptionCallBack == null) {
            return;
        }
        // A sourceId outside 1 to 5 matches no case and does nothing.
        switch (sourceId) {
            case 1:
                mOptionCallBack.optionClick1();
                break;
            case 2:
                mOptionCallBack.optionClick2();
                break;
            case 3:
                mOptionCallBack.optionClick3();
                break;
            case 4:
                mOptionCallBack.optionClick4();
                break;
            case 5:
                mOptionCallBack.optionClick5();
                break;
        }
    }
}
