/*
 * Resolves a layout id to its hand-written binding: getDataBinder matches the id against the eight
 * layouts that have a binding class and builds that class over the given root view, passing the
 * component through.
 */
package android.databinding;

import android.view.View;

import com.calvevia.gw.R;
import com.calvevia.gw.databinding.ActivityFeedBackBinding;
import com.calvevia.gw.databinding.ActivityLoginBinding;
import com.calvevia.gw.databinding.ActivityMsgDetailsBinding;
import com.calvevia.gw.databinding.ActivityUpdatePwdBinding;
import com.calvevia.gw.databinding.FragmentAppBinding;
import com.calvevia.gw.databinding.FragmentHomeBinding;
import com.calvevia.gw.databinding.FragmentMsgBinding;
import com.calvevia.gw.databinding.FragmentMyBinding;

/**
 * Maps each layout id to its binding class, as data binding would generate it.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 16;

    /**
     * The binding of the layout's root view, or null for a layout that has none.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each call builds a fresh binding, which looks up its views once in its constructor;
        // nothing is cached, so two calls on one view give two separate objects.
        switch (layoutId) {
            case R.layout.activity_login:
                return new ActivityLoginBinding(component, view);
            case R.layout.activity_msg_details:
                return new ActivityMsgDetailsBinding(component, view);
            case R.layout.activity_feed_back:
                return new ActivityFeedBackBinding(component, view);
            case R.layout.activity_update_pwd:
                return new ActivityUpdatePwdBinding(component, view);
            case R.layout.fragment_app:
                return new FragmentAppBinding(component, view);
            case R.layout.fragment_home:
                return new FragmentHomeBinding(component, view);
            case R.layout.fragment_msg:
                return new FragmentMsgBinding(component, view);
            case R.layout.fragment_my:
                return new FragmentMyBinding(component, view);
            // Layouts with no case here, such as activity_main, activity_web and
            // activity_scanner_qr_code, end up with a null binding.
            default:
                return null;
        }
    }
}
