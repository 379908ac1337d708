/*
 * Base fragment whose lifecycle, visibility and navigation calls are forwarded to one
 * Fragmentation SupportFragmentDelegate. Each onCreateView reloads cached profile values from
 * LeftPreference into static fields that every subclass shares. It then builds the root view from
 * setLayout, binds ButterKnife and hands the view to the subclass's onBindView. Umeng page start
 * and end calls are kept in pairs through umCalledPageStart, fed from both onResume/onPause and
 * onSupportVisible/onSupportInvisible. saveUserInfo stores login fields that the next onCreateView
 * reads back.
 */
package com.renrivik.rerurneeapp.basedelegates;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.NetApi;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.jo3.core.util.antishake.AntiShake;
import com.renrivik.rerurneeapp.activitys.ProxyActivity;
import com.hjq.toast.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

import me.yokeyword.fragmentation.ExtraTransaction;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragmentDelegate;
import me.yokeyword.fragmentation.SupportHelper;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public abstract class BaseDelegate extends Fragment implements ISupportFragment, NetApi {
    /**
     * These statics are shared by every delegate instance and refreshed whenever any delegate runs
     * onCreateView. Values saved by saveUserInfo appear here only after that next refresh.
     */
    public static  String TOKEN ="";
    public static  String FACE ="";
    public static  String SEX ="";
    public static  String AGE ="";
    public static  String IS_MEMBER ="";
    public static  String IM_MAME ="";
    public static  String IM_PWD ="";
    public static String USER_ID ="";
    public static String ADDRESS ="";
    protected View mRootView;
    /**
     * Created together with this fragment; every ISupportFragment method below routes through it.
     */
    private final SupportFragmentDelegate DELEGATE = new SupportFragmentDelegate(this);
    /**
     * Null until onAttach assigns it from the delegate.
     */
    protected FragmentActivity _mActivity = null;
    protected AntiShake ClickUtil;
    /**
     * True between a recorded Umeng page start and its matching end.
     */
    protected boolean umCalledPageStart = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        USER_ID =LeftPreference.getCustomAppProfile("userid");
        TOKEN =LeftPreference.getCustomAppProfile("token");
        FACE =LeftPreference.getCustomAppProfile("face");
        SEX =LeftPreference.getCustomAppProfile("sex");
        AGE =LeftPreference.getCustomAppProfile("age");
        IS_MEMBER =LeftPreference.getCustomAppProfile("is_member");
        IM_MAME =LeftPreference.getCustomAppProfile("im_name");
        IM_PWD =LeftPreference.getCustomAppProfile("im_pwd");
        ADDRESS =LeftPreference.getCustomAppProfile("reg_address");
        ClickUtil =new AntiShake();
        View view;
        // setLayout may be called up to three times, so it must return the same kind of value each
        // time. A boxed layout id such as R.layout.x is inflated without attaching to the
        // container, a View is used as is, and anything else throws.
        if ((setLayout() instanceof Integer)) {
            view = inflater.inflate((int) setLayout(), container, false);
        } else if ((setLayout() instanceof View)) {
            view = (View) setLayout();
        } else {
            throw new ClassCastException("传入的类型，只能是view !");
        }
        mRootView = view;
        // 使用ButterKnife 的容器
        ButterKnife.bind(this, mRootView);
        // An exception from onBindView is only printed; the view is still returned, so a failed
        // setup leaves a partly bound screen.
        try {
            onBindView(savedInstanceState, mRootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The keyboard is hidden by default; subclasses override isHideSoftInput to return false
        // to keep it open.
        if (isHideSoftInput()) {
            DELEGATE.hideSoftInput();
        }
        return view;
    }

    public boolean isHideSoftInput() {
        return true;
    }

    /**
     * Return either an Integer layout id or a ready View; see onCreateView.
     */
    public abstract Object setLayout();

    public abstract void onBindView(Bundle savedInstanceState, View rootView) throws Exception;

    // 返回类型的强转
    public final ProxyActivity getProxyActivity() {
        // Throws ClassCastException when the host activity is not a ProxyActivity, and returns
        // null before onAttach.
        return (ProxyActivity) _mActivity;
    }

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        // Every call to this getter also hides the soft keyboard.
        DELEGATE.hideSoftInput();
        return DELEGATE;
    }

    @Override
    public ExtraTransaction extraTransaction() {
        return DELEGATE.extraTransaction();
    }

    /**
     * 弹出土丝
     */
    public void toast(CharSequence o) {
        ToastUtils.show(o);
    }

    public void toast(int o) {
        ToastUtils.show(o);
    }

    /**
     * Overloads are chosen by the argument's static type, so a value typed as Object comes here
     * even when it is a String.
     */
    public void toast(Object o) {
        ToastUtils.show(o);
    }

    /**
     * 处理回退事件
     */
    @Override
    public boolean onBackPressedSupport() {
        return DELEGATE.onBackPressedSupport();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DELEGATE.onAttach();
        // noinspection deprecation
        _mActivity = DELEGATE.getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure in the delegate's onCreate is printed and not rethrown, so the fragment
        // continues to be created.
        try {
            DELEGATE.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return DELEGATE.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DELEGATE.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DELEGATE.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        DELEGATE.onResume();
        // onResume starts the Umeng page only when the delegate reports the fragment visible;
        // otherwise onSupportVisible starts it later, and the flag stops a second start.
        if (isSupportVisible()) {
            callUmPageStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DELEGATE.onPause();
        // Runs on every pause but ends the page only if a start was recorded.
        callUmPageEnd();
    }

    @Override
    public void onDestroyView() {
        DELEGATE.onDestroyView();
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        DELEGATE.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);

        // 只有当代理持有的 Fragment 仍有 Context 时才转发给代理
        try {
            // Reads SupportFragmentDelegate's private field "mFragment" by reflection and forwards
            // the hidden change only while that fragment still has a Context. Any exception,
            // including a missing field, is swallowed, and then the delegate is not told of the
            // change.
            Field mFragmentField = DELEGATE.getClass().getDeclaredField("mFragment");
            if (mFragmentField != null) {
                mFragmentField.setAccessible(true);
                Object object = mFragmentField.get(DELEGATE);
                if (object != null) {
                    if (object instanceof Fragment) {
                        if (((Fragment) object).getContext() != null) {

                            DELEGATE.onHiddenChanged(hidden);
                        }
                    }
                }
            }

        } catch (IllegalStateException |

                IllegalAccessException e) {

        } catch (Exception e) {
        }
        return;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        DELEGATE.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void post(Runnable runnable) {
        DELEGATE.post(runnable);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        DELEGATE.onEnterAnimationEnd(savedInstanceState);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        DELEGATE.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onSupportVisible() {
        DELEGATE.onSupportVisible();
        callUmPageStart();
    }

    @Override
    public void onSupportInvisible() {
        DELEGATE.onSupportInvisible();
        callUmPageEnd();
    }

    /**
     * Example: onResume while visible starts the page and sets the flag; a following
     * onSupportVisible is skipped; onPause ends the page and clears the flag.
     */
    public void callUmPageStart() {
        if (!umCalledPageStart) {
            umCalledPageStart = true;
            // The page name is the concrete subclass's fully qualified class name, so each screen
            // is reported separately.
            MobclickAgent.onPageStart(getClass().getName());
        }
    }

    public void callUmPageEnd() {
        if (umCalledPageStart) {
            umCalledPageStart = false;
            MobclickAgent.onPageEnd(getClass().getName());
        }
    }

    @Override
    public final boolean isSupportVisible() {
        return DELEGATE.isSupportVisible();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Every subclass gets a horizontal slide animation unless it overrides this method.
        return new DefaultHorizontalAnimator();
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return DELEGATE.getFragmentAnimator();
    }

    @Override
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        DELEGATE.setFragmentAnimator(fragmentAnimator);
    }

    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        DELEGATE.setFragmentResult(resultCode, bundle);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        DELEGATE.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewBundle(Bundle args) {
        DELEGATE.onNewBundle(args);
    }

    @Override
    public void putNewBundle(Bundle newBundle) {
        DELEGATE.putNewBundle(newBundle);
    }

    protected void hideSoftInput() {
        DELEGATE.hideSoftInput();
    }

    protected void showSoftInput(final View view) {
        DELEGATE.showSoftInput(view);
    }

    public void loadRootFragment(int containerId, @NonNull ISupportFragment toFragment) {
        DELEGATE.loadRootFragment(containerId, toFragment);
    }

    public void loadRootFragment(int containerId, @NonNull ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        DELEGATE.loadRootFragment(containerId, toFragment, addToBackStack, allowAnim);
    }

    // 启动目标页面
    public void start(ISupportFragment toFragment) {
        DELEGATE.start(toFragment);
    }

    // 启动目标页面
    public void start(ISupportFragment toFragment, @ISupportFragment.LaunchMode int launchMode) {
        DELEGATE.start(toFragment, launchMode);
    }

    // 启动目标页面，并且能够返回结果
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        DELEGATE.startForResult(toFragment, requestCode);
    }

    /*
        启动目标页面，并出栈当前页面
     */
    public void startWithPop(ISupportFragment toFragment) {
        // Any exception is logged rather than rethrown, so the caller cannot tell that the
        // navigation did not happen.
        try {
            DELEGATE.startWithPop(toFragment);
        } catch (Exception e) {
            Log.e("Delegate", "There is no Fragment in the FragmentManager, maybe you need to call loadRootFragment() first!");
        }
    }

    // 替换目标页面，不产生返回结果
    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        DELEGATE.replaceFragment(toFragment, addToBackStack);
    }

    // 出栈当前页面
    public void pop() {
        DELEGATE.pop();
    }

    // 出栈到目标页面
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        DELEGATE.popTo(targetFragmentClass, includeTargetFragment);
    }

    public <T extends ISupportFragment> T findChildFragment(@NonNull Class<T> fragmentClass) {
        // Searches only this fragment's child FragmentManager, not the activity's.
        return SupportHelper.findFragment(getChildFragmentManager(), fragmentClass);
    }

    // 存储用户信息
    protected void saveUserInfo(JSONObject dataObject) {
        // Of these keys, only userid, token, face, sex, age, is_member, im_name, im_pwd and
        // reg_address are read back into the statics by onCreateView; the rest are only stored.
        LeftPreference.addCustomAppProfile("token", dataObject.getString("token"));
        LeftPreference.addCustomAppProfile("userid", dataObject.getString("userid"));
        LeftPreference.addCustomAppProfile("username", dataObject.getString("username"));
        LeftPreference.addCustomAppProfile("face", dataObject.getString("face"));
        LeftPreference.addCustomAppProfile("is_member", dataObject.getString("is_member"));
        LeftPreference.addCustomAppProfile("regip", dataObject.getString("regip"));
        LeftPreference.addCustomAppProfile("regtime", dataObject.getString("regtime"));
        LeftPreference.addCustomAppProfile("lastloginip", dataObject.getString("lastloginip"));
        LeftPreference.addCustomAppProfile("lastlogintime", dataObject.getString("lastlogintime"));
        LeftPreference.addCustomAppProfile("logintimes", dataObject.getString("logintimes"));
        LeftPreference.addCustomAppProfile("status", dataObject.getString("status"));
        LeftPreference.addCustomAppProfile("is_hi", dataObject.getString("is_hi"));
        LeftPreference.addCustomAppProfile("age", dataObject.getString("age"));
        LeftPreference.addCustomAppProfile("sex", dataObject.getString("sex"));
        LeftPreference.addCustomAppProfile("wx_number", dataObject.getString("wx_number"));
        LeftPreference.addCustomAppProfile("is_face", dataObject.getString("is_face"));
        LeftPreference.addCustomAppProfile("is_auth", dataObject.getString("is_auth"));
        LeftPreference.addCustomAppProfile("is_video", dataObject.getString("is_video"));
        LeftPreference.addCustomAppProfile("is_block", dataObject.getString("is_block"));
        LeftPreference.addCustomAppProfile("is_house", dataObject.getString("is_house"));
        LeftPreference.addCustomAppProfile("is_cart", dataObject.getString("is_cart"));
        LeftPreference.addCustomAppProfile("im_name", dataObject.getString("im_name"));
        LeftPreference.addCustomAppProfile("im_pwd", dataObject.getString("im_pwd"));
        LeftPreference.addCustomAppProfile("is_show", dataObject.getString("is_show"));
        LeftPreference.addCustomAppProfile("reg_address", dataObject.getString("reg_address"));
    }
}
