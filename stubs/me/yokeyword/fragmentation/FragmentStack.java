// Stand-in for Fragmentation (me.yokeyword.fragmentation, androidx flavour): the stack operations
// shared by the fragment and activity delegates. Every page lives in one container view of one
// FragmentManager; start adds the new page and hides the current top in one back-stack entry, so
// popping the entry removes the page and shows the one below again. Transactions are committed
// and executed at once.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

final class FragmentStack {
    private static final String TAG = "Fragmentation";
    static final String ARG_REQUEST_CODE = "fragmentation_arg_request_code";
    static final String ARG_REQUESTER = "fragmentation_arg_requester";

    private FragmentStack() {
    }

    /**
     * The added ISupportFragments of the manager, bottom first.
     */
    static List<Fragment> stackOf(FragmentManager fm) {
        List<Fragment> stack = new ArrayList<>();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment instanceof ISupportFragment && fragment.isAdded() && !fragment.isRemoving()) {
                stack.add(fragment);
            }
        }
        return stack;
    }

    static ISupportFragment top(FragmentManager fm) {
        List<Fragment> stack = stackOf(fm);
        return stack.isEmpty() ? null : (ISupportFragment) stack.get(stack.size() - 1);
    }

    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment to, boolean addToBackStack) {
        String tag = to.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction().setReorderingAllowed(true).add(containerId, (Fragment) to, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        commit(fm, ft);
    }

    /**
     * Adds the new page and hides the page it was started from (null: the top page).
     */
    static void start(FragmentManager fm, int containerId, Fragment from, ISupportFragment to, int launchMode) {
        if (launchMode != ISupportFragment.STANDARD && startExisting(fm, to, launchMode)) {
            return;
        }
        push(fm, containerId, to, from != null ? from : (Fragment) top(fm));
        execute(fm);
    }

    /**
     * SINGLETOP / SINGLETASK: hands the new arguments to an existing page of the same class.
     */
    private static boolean startExisting(FragmentManager fm, ISupportFragment to, int launchMode) {
        ISupportFragment existing = launchMode == ISupportFragment.SINGLETOP ? top(fm) : SupportHelper.findFragment(fm, to.getClass());
        if (existing == null || existing.getClass() != to.getClass()) {
            return false;
        }
        if (launchMode == ISupportFragment.SINGLETASK) {
            popTo(fm, (Fragment) existing, false);
        }
        Bundle newBundle = to.getSupportDelegate().mNewBundle;
        existing.onNewBundle(newBundle != null ? newBundle : ((Fragment) to).getArguments());
        return true;
    }

    static void startForResult(FragmentManager fm, int containerId, Fragment from, ISupportFragment to, int requestCode) {
        Fragment fragment = (Fragment) to;
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
            fragment.setArguments(args);
        }
        args.putInt(ARG_REQUEST_CODE, requestCode);
        fm.putFragment(args, ARG_REQUESTER, from);
        start(fm, containerId, from, to, ISupportFragment.STANDARD);
    }

    /**
     * Removes the top page and starts the new one in its place. The page below stays hidden
     * throughout, so it sees no visibility change.
     */
    static void startWithPop(FragmentManager fm, int containerId, ISupportFragment to) {
        if (stateSaved(fm)) {
            return;
        }
        List<Fragment> stack = stackOf(fm);
        if (stack.isEmpty()) {
            throw new IllegalStateException("There is no Fragment in the FragmentManager, maybe you need to call loadRootFragment() first!");
        }
        Fragment top = stack.get(stack.size() - 1);
        List<Fragment> removed = new ArrayList<>();
        removed.add(top);
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            push(fm, containerId, to, stack.size() > 1 ? stack.get(stack.size() - 2) : null);
            execute(fm);
        } else {
            // The top is a root loaded without a back-stack entry: the new page replaces it.
            String tag = to.getClass().getName();
            commit(fm, fm.beginTransaction().remove(top).add(containerId, (Fragment) to, tag));
        }
        deliverResults(fm, removed);
    }

    static void startWithPopTo(FragmentManager fm, int containerId, ISupportFragment to, Class<?> targetClass, boolean includeTarget) {
        if (stateSaved(fm)) {
            return;
        }
        List<Fragment> stack = stackOf(fm);
        int first = firstRemoved(stack, targetClass, includeTarget);
        if (first < 0) {
            Log.e(TAG, "Pop failure! Can't find " + targetClass.getName() + " in the FragmentManager's stack");
            start(fm, containerId, null, to, ISupportFragment.STANDARD);
            return;
        }
        List<Fragment> removed = new ArrayList<>(stack.subList(first, stack.size()));
        enqueuePop(fm, stack, first);
        push(fm, containerId, to, first > 0 ? stack.get(first - 1) : null);
        execute(fm);
        deliverResults(fm, removed);
    }

    static void pop(FragmentManager fm) {
        List<Fragment> stack = stackOf(fm);
        if (fm.getBackStackEntryCount() == 0 || stack.isEmpty() || stateSaved(fm)) {
            return;
        }
        List<Fragment> removed = new ArrayList<>();
        removed.add(stack.get(stack.size() - 1));
        fm.popBackStack();
        execute(fm);
        deliverResults(fm, removed);
    }

    static void popTo(FragmentManager fm, Class<?> targetClass, boolean includeTarget) {
        if (stateSaved(fm)) {
            return;
        }
        List<Fragment> stack = stackOf(fm);
        int first = firstRemoved(stack, targetClass, includeTarget);
        if (first < 0) {
            Log.e(TAG, "Pop failure! Can't find " + targetClass.getName() + " in the FragmentManager's stack");
            return;
        }
        List<Fragment> removed = new ArrayList<>(stack.subList(first, stack.size()));
        enqueuePop(fm, stack, first);
        execute(fm);
        deliverResults(fm, removed);
    }

    private static void popTo(FragmentManager fm, Fragment target, boolean includeTarget) {
        List<Fragment> stack = stackOf(fm);
        int first = stack.lastIndexOf(target) + (includeTarget ? 0 : 1);
        List<Fragment> removed = new ArrayList<>(stack.subList(first, stack.size()));
        enqueuePop(fm, stack, first);
        execute(fm);
        deliverResults(fm, removed);
    }

    /**
     * Index of the first page to remove, or -1 when no page of the class is in the stack.
     */
    private static int firstRemoved(List<Fragment> stack, Class<?> targetClass, boolean includeTarget) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).getClass() == targetClass) {
                return includeTarget ? i : i + 1;
            }
        }
        return -1;
    }

    /**
     * Queues the removal of stack[first..]: the pages above the roots by popping their back-stack
     * entries, roots without an entry by a plain remove.
     */
    private static void enqueuePop(FragmentManager fm, List<Fragment> stack, int first) {
        int count = stack.size() - first;
        if (count <= 0) {
            return;
        }
        int entries = fm.getBackStackEntryCount();
        int popped = Math.min(count, entries);
        if (popped > 0) {
            fm.popBackStack(fm.getBackStackEntryAt(entries - popped).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        if (count > popped) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment fragment : stack.subList(first, first + count - popped)) {
                ft.remove(fragment);
            }
            ft.commitAllowingStateLoss();
        }
    }

    private static void push(FragmentManager fm, int containerId, ISupportFragment to, Fragment hide) {
        String tag = to.getClass().getName();
        // Reordering lets a pop and this start run as one batch, so the page below sees no change.
        FragmentTransaction ft = fm.beginTransaction().setReorderingAllowed(true).add(containerId, (Fragment) to, tag);
        if (hide != null) {
            ft.hide(hide);
        }
        ft.addToBackStack(tag).commitAllowingStateLoss();
    }

    /**
     * Hands each removed page's result to the page that started it for a result.
     */
    private static void deliverResults(FragmentManager fm, List<Fragment> removed) {
        for (Fragment fragment : removed) {
            Bundle args = fragment.getArguments();
            if (args == null || !args.containsKey(ARG_REQUEST_CODE)) {
                continue;
            }
            Fragment requester;
            try {
                requester = fm.getFragment(args, ARG_REQUESTER);
            } catch (IllegalStateException e) {
                requester = null;
            }
            if (requester instanceof ISupportFragment && requester.isAdded()) {
                SupportFragmentDelegate result = ((ISupportFragment) fragment).getSupportDelegate();
                ((ISupportFragment) requester).onFragmentResult(args.getInt(ARG_REQUEST_CODE), result.mResultCode, result.mResultData);
            }
        }
    }

    /**
     * Back-stack pops are refused once the state is saved (the activity is going to the
     * background): the navigation is dropped with a log line instead of a crash.
     */
    private static boolean stateSaved(FragmentManager fm) {
        if (fm.isStateSaved()) {
            Log.e(TAG, "Pop refused: the FragmentManager's state is already saved");
            return true;
        }
        return false;
    }

    private static void commit(FragmentManager fm, FragmentTransaction ft) {
        ft.commitAllowingStateLoss();
        execute(fm);
    }

    static void execute(FragmentManager fm) {
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            // Called while the manager is executing: it runs the queued transactions itself.
        }
    }
}
