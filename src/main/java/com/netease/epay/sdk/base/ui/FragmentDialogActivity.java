/*
 * Base activity for full-screen pages that show fragments inside R.id.fragment_content. pageStack
 * holds page names for subclasses and is cleared when the activity is destroyed. removeFragment
 * only adds the removal of the current top fragment to a transaction the caller provides, so the
 * caller must commit that transaction. ChangeTransitionSet and PageStyle are shared types for
 * shared-element animations and for telling how a page was entered.
 */
package com.netease.epay.sdk.base.ui;

import android.os.Build;
import android.os.Bundle;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.TransitionSet;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.view.gridpwd.GridPasswordView;

import java.util.Stack;

public abstract class FragmentDialogActivity extends SdkActivity {
    public enum PageStyle {
        FIRST,
        ENTER,
        POP
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static final class ChangeTransitionSet extends TransitionSet {
        /**
         * 用于共享元素转场动画。
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public ChangeTransitionSet() {
            // ORDERING_TOGETHER makes the bounds, transform and image changes run at the same time
            // rather than one after another.
            setOrdering(ORDERING_TOGETHER);
            addTransition(new ChangeBounds())
                    .addTransition(new ChangeTransform())
                    .addTransition(new ChangeImageTransform());
        }
    }
    public final Stack<String> pageStack = new Stack<>();


    /**
     * The empty body means the back handling inherited from SdkActivity does not run here unless a
     * subclass overrides this.
     */
    @Override
    public void back(View v){

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (pageStack != null) {
            pageStack.clear();
        }
    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_full_fragment_dialog);
        // 让软键盘在 activity resize 的时候，自适应底部 view 移动
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    // 移除多余 fragment
    public final void removeFragment(FragmentTransaction ft) {
        Fragment topFragment =
                getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if (topFragment != null) {
            if (topFragment.getView() != null){
                // A password grid in the top fragment may have a pending delayed task, which is
                // cancelled so it does not fire after the fragment is removed.
                GridPasswordView pwdView = (GridPasswordView) topFragment.getView().findViewWithTag("GridPasswordView");
                if (pwdView != null){
                    pwdView.delayedTask.cancel();
                }
            }
            ft.remove(topFragment);
        }
    }

}
