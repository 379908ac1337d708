// Stand-in for Fragmentation (me.yokeyword.fragmentation, androidx flavour): lookups in a
// FragmentManager's stack of ISupportFragments.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class SupportHelper {

    /**
     * The topmost fragment of exactly this class in the manager, or null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ISupportFragment> T findFragment(FragmentManager fragmentManager, Class<T> fragmentClass) {
        List<Fragment> stack = FragmentStack.stackOf(fragmentManager);
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).getClass() == fragmentClass) {
                return (T) stack.get(i);
            }
        }
        return null;
    }
}
