package com.base;

import androidx.fragment.app.Fragment;

/**
 * Base of every fragment: hosts tell the fragment on top when it shows again after a back stack
 * change.
 */
public abstract class BaseFragment extends Fragment {

    public void viewCreateFromBackStack() {
    }
}
