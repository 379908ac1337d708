// Stand-in for Fragmentation (me.yokeyword.fragmentation, androidx flavour): the per-fragment
// helper a BaseDelegate forwards to. It tracks whether the page is what the user sees (resumed,
// not hidden, visible hint, parent visible), calls onLazyInitView once per view on the first
// visibility, and runs the navigation through the fragment's own FragmentManager.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragmentDelegate {
    private static final String STATE_RESULT_CODE = "fragmentation_state_result_code";
    private static final String STATE_RESULT_DATA = "fragmentation_state_result_data";

    private final Fragment mFragment;
    private final ISupportFragment mSupportF;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private FragmentActivity _mActivity;
    private FragmentAnimator mFragmentAnimator;
    private boolean mIsSupportVisible;
    private boolean mLazyInitDone;
    private Bundle mSaveInstanceState;
    int mResultCode = ISupportFragment.RESULT_CANCELED;
    Bundle mResultData;
    Bundle mNewBundle;

    public SupportFragmentDelegate(ISupportFragment support) {
        if (!(support instanceof Fragment)) {
            throw new RuntimeException("Must extends Fragment");
        }
        mSupportF = support;
        mFragment = (Fragment) support;
    }

    public FragmentActivity getActivity() {
        return _mActivity;
    }

    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction();
    }

    // ---------------- lifecycle forwarders ----------------

    public void onAttach() {
        _mActivity = mFragment.getActivity();
    }

    public void onCreate(Bundle savedInstanceState) {
        mFragmentAnimator = mSupportF.onCreateFragmentAnimator();
        if (savedInstanceState != null) {
            mResultCode = savedInstanceState.getInt(STATE_RESULT_CODE, ISupportFragment.RESULT_CANCELED);
            mResultData = savedInstanceState.getBundle(STATE_RESULT_DATA);
        }
    }

    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Transactions run without animation so that they settle at once.
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        mSaveInstanceState = savedInstanceState;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_RESULT_CODE, mResultCode);
        outState.putBundle(STATE_RESULT_DATA, mResultData);
    }

    public void onResume() {
        if (isVisibleToUser()) {
            dispatchSupportVisible(true);
        }
    }

    public void onPause() {
        dispatchSupportVisible(false);
    }

    public void onDestroyView() {
        dispatchSupportVisible(false);
        mLazyInitDone = false;
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void onHiddenChanged(boolean hidden) {
        if (!mFragment.isResumed()) {
            return;
        }
        dispatchSupportVisible(!hidden && isVisibleToUser());
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (!mFragment.isResumed()) {
            return;
        }
        dispatchSupportVisible(isVisibleToUser && isVisibleToUser());
    }

    // ---------------- visibility ----------------

    private boolean isVisibleToUser() {
        Fragment parent = mFragment.getParentFragment();
        boolean parentVisible = !(parent instanceof ISupportFragment) || ((ISupportFragment) parent).isSupportVisible();
        return mFragment.isResumed() && !mFragment.isHidden() && mFragment.getUserVisibleHint() && parentVisible;
    }

    private void dispatchSupportVisible(boolean visible) {
        if (mIsSupportVisible == visible) {
            return;
        }
        mIsSupportVisible = visible;
        if (visible) {
            if (!mLazyInitDone) {
                mLazyInitDone = true;
                mSupportF.onLazyInitView(mSaveInstanceState);
                mSupportF.onEnterAnimationEnd(mSaveInstanceState);
            }
            mSupportF.onSupportVisible();
            dispatchChildren(true);
        } else {
            dispatchChildren(false);
            mSupportF.onSupportInvisible();
        }
    }

    /**
     * A page's visibility passes down to its resumed, shown children.
     */
    private void dispatchChildren(boolean visible) {
        if (!mFragment.isAdded()) {
            return;
        }
        for (Fragment child : mFragment.getChildFragmentManager().getFragments()) {
            if (child instanceof ISupportFragment && child.isResumed() && !child.isHidden() && child.getUserVisibleHint()) {
                ((ISupportFragment) child).getSupportDelegate().dispatchSupportVisible(visible);
            }
        }
    }

    public boolean isSupportVisible() {
        return mIsSupportVisible;
    }

    /** Hook: called once per view, when the page is first seen. */
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    /** Hook: called after the page came in (at once: the stand-in draws no animation). */
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    /** Hook: the page became what the user sees. */
    public void onSupportVisible() {
    }

    /** The page left the user's view: its keyboard goes too. */
    public void onSupportInvisible() {
        hideSoftInput();
    }

    // ---------------- back, animator, results ----------------

    /**
     * A page that hosts its own stack of child pages pops it; otherwise the back press is left to
     * the activity.
     */
    public boolean onBackPressedSupport() {
        if (!mFragment.isAdded()) {
            return false;
        }
        FragmentManager childManager = mFragment.getChildFragmentManager();
        if (childManager.getBackStackEntryCount() > 1) {
            FragmentStack.pop(childManager);
            return true;
        }
        return false;
    }

    public FragmentAnimator getFragmentAnimator() {
        if (mFragmentAnimator == null) {
            mFragmentAnimator = mSupportF.onCreateFragmentAnimator();
        }
        return mFragmentAnimator;
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        mFragmentAnimator = fragmentAnimator;
    }

    /**
     * Kept until the page is popped, then handed to the page that called startForResult.
     */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        mResultCode = resultCode;
        mResultData = bundle;
    }

    /** Hook: a page started with startForResult was popped. */
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /**
     * A SINGLETOP/SINGLETASK start reached this existing page: the new values join its arguments.
     */
    public void onNewBundle(Bundle args) {
        Bundle arguments = mFragment.getArguments();
        if (arguments != null && args != null && arguments != args) {
            arguments.putAll(args);
        }
    }

    /**
     * Set on a page before starting it: the bundle an existing page gets with onNewBundle when the
     * start is SINGLETOP/SINGLETASK.
     */
    public void putNewBundle(Bundle newBundle) {
        mNewBundle = newBundle;
    }

    // ---------------- keyboard, post ----------------

    public void hideSoftInput() {
        Activity activity = mFragment.getActivity();
        if (activity == null) {
            return;
        }
        View view = mFragment.getView() != null ? mFragment.getView() : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showSoftInput(final View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    // ---------------- navigation ----------------

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, true, false);
    }

    /**
     * Loads a page into a container of this page's view (child pages).
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        FragmentStack.loadRoot(mFragment.getChildFragmentManager(), containerId, toFragment, addToBackStack);
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, ISupportFragment.STANDARD);
    }

    public void start(ISupportFragment toFragment, @ISupportFragment.LaunchMode int launchMode) {
        FragmentStack.start(mFragment.getParentFragmentManager(), mFragment.getId(), mFragment, toFragment, launchMode);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        FragmentStack.startForResult(mFragment.getParentFragmentManager(), mFragment.getId(), mFragment, toFragment, requestCode);
    }

    public void startWithPop(ISupportFragment toFragment) {
        FragmentStack.startWithPop(mFragment.getParentFragmentManager(), mFragment.getId(), toFragment);
    }

    public void startWithPopTo(ISupportFragment toFragment, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        FragmentStack.startWithPopTo(mFragment.getParentFragmentManager(), mFragment.getId(), toFragment, targetFragmentClass, includeTargetFragment);
    }

    /**
     * Replaces this page by the new one in the same container.
     */
    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        FragmentManager fm = mFragment.getParentFragmentManager();
        String tag = toFragment.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction().replace(mFragment.getId(), (Fragment) toFragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
        FragmentStack.execute(fm);
    }

    public void pop() {
        FragmentStack.pop(mFragment.getParentFragmentManager());
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        FragmentStack.popTo(mFragment.getParentFragmentManager(), targetFragmentClass, includeTargetFragment);
    }
}
