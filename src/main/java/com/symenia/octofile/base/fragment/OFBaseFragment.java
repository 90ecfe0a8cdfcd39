/*
 * Base fragment that inflates the subclass's layout once and hands back that same root view on
 * every later onCreateView call. initView runs only on the first inflation, so setup done there is
 * not repeated.
 */
package com.symenia.octofile.base.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class OFBaseFragment extends Fragment {
  public static final String TAG = OFBaseFragment.class.getSimpleName();

  public View rootView;

  public abstract int getLayoutId();

  public void initView(View rootView) {
  }

  @Nullable
  @Override
  public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      Log.i(TAG, "inflate root view");
      rootView = inflater.inflate(getLayoutId(), null);
      initView(rootView);
    } else {
      Log.i(TAG, "root view is already created");
      // A cached view may still be attached to its earlier container; detaching it first lets the
      // fragment manager add it again without a "child already has a parent" error.
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {
        Log.i(TAG, "parent != null");
        parent.removeView(rootView);
      }
    }
    return rootView;
  }

  @Override
  public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

}
