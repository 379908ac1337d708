// Stand-in for Fragmentation (me.yokeyword.fragmentation, androidx flavour): the host activity's
// helper. Pages live in one container of the activity's FragmentManager; a back press goes to the
// page the user sees first (innermost shown child first), then to the activity.
package me.yokeyword.fragmentation;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class SupportActivityDelegate {
    private final ISupportActivity mSupport;
    private final FragmentActivity mActivity;
    private int mContainerId;

    public SupportActivityDelegate(ISupportActivity support) {
        if (!(support instanceof FragmentActivity)) {
            throw new RuntimeException("Must extends FragmentActivity/AppCompatActivity");
        }
        mSupport = support;
        mActivity = (FragmentActivity) support;
    }

    private FragmentManager getFragmentManager() {
        return mActivity.getSupportFragmentManager();
    }

    /**
     * The container of the current top page, else the one the root was loaded into.
     */
    private int containerId() {
        ISupportFragment top = getTopFragment();
        return top != null ? ((Fragment) top).getId() : mContainerId;
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        mContainerId = containerId;
        FragmentStack.loadRoot(getFragmentManager(), containerId, toFragment, true);
    }

    public ISupportFragment getTopFragment() {
        return FragmentStack.top(getFragmentManager());
    }

    public void start(ISupportFragment toFragment) {
        FragmentStack.start(getFragmentManager(), containerId(), null, toFragment, ISupportFragment.STANDARD);
    }

    public void startWithPop(ISupportFragment toFragment) {
        FragmentStack.startWithPop(getFragmentManager(), containerId(), toFragment);
    }

    public void startWithPopTo(ISupportFragment toFragment, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        FragmentStack.startWithPopTo(getFragmentManager(), containerId(), toFragment, targetFragmentClass, includeTargetFragment);
    }

    public void pop() {
        FragmentStack.pop(getFragmentManager());
    }

    /**
     * The top page and its shown children get the first chance; otherwise the activity's
     * onBackPressedSupport runs.
     */
    public void onBackPressed() {
        ISupportFragment top = getTopFragment();
        if (top != null && dispatchBackPressed((Fragment) top)) {
            return;
        }
        mSupport.onBackPressedSupport();
    }

    private boolean dispatchBackPressed(Fragment fragment) {
        if (fragment.isAdded()) {
            Fragment shownChild = null;
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (child instanceof ISupportFragment && ((ISupportFragment) child).isSupportVisible()) {
                    shownChild = child;
                }
            }
            if (shownChild != null && dispatchBackPressed(shownChild)) {
                return true;
            }
        }
        return ((ISupportFragment) fragment).onBackPressedSupport();
    }

    /**
     * Pops the top page, or finishes the activity when only the root is left.
     */
    public void onBackPressedSupport() {
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(mActivity);
        }
    }
}
