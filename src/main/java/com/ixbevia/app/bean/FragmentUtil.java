/*
 * Swaps the fragment shown in container res and adds the transaction to the back stack, so Back
 * returns to the previous fragment.
 */
package com.ixbevia.app.bean;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtil {
    // 切换fragment
    public static void replaceFragment(FragmentManager mManager, Fragment fragment, int res) {
        FragmentTransaction transaction = mManager.beginTransaction();
        transaction.replace(res, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
