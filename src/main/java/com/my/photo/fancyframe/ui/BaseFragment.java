/*
 * Empty abstract base class extending the support-library Fragment, adding no members or behavior.
 */
package com.my.photo.fancyframe.ui;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

}
