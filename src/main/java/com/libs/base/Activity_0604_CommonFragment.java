package com.libs.base;

import androidx.fragment.app.Fragment;

/** Base of the com.libs fragments. */
public abstract class Activity_0604_CommonFragment extends Fragment {
}
