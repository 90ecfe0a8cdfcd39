/*
 * Shows one category of applications as a vertical RecyclerView list. The category and a
 * multi-select listener are fixed at construction, and newInstance is the null-checked way to
 * build one. Once the view exists, onViewCreated builds the adapter, hands it the listener and
 * fills it with the category's list. The adapter is exposed through getRecyclerAdapter, and view
 * lookups go through an id cache that is emptied whenever the view is destroyed.
 */
package com.symenia.octofile.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symenia.octofile.R;
import com.symenia.octofile.adapter.ApplicationListRecyclerViewAdapter;
import com.symenia.octofile.bean.ApplicationListCategoryBean;

import java.util.HashMap;

import app.ViewIds;
import app.core.common.listener.MultiSelectListener;

import kotlin.jvm.internal.Intrinsics;

public final class ApplicationListFragment extends Fragment {
    /**
     * Supplies the rows: its getList() becomes the adapter's data in onViewCreated.
     */
    public final ApplicationListCategoryBean category;
    public HashMap _$_findViewCache;
    /**
     * Passed to the adapter as both its second and its third constructor argument.
     */
    public final MultiSelectListener listener;
    /**
     * Set in onViewCreated, and only when the fragment has a host activity; read through
     * getRecyclerAdapter.
     */
    public ApplicationListRecyclerViewAdapter recyclerAdapter;

    public ApplicationListFragment(ApplicationListCategoryBean applicationListCategoryBean, MultiSelectListener multiSelectListener) {
        this.category = applicationListCategoryBean;
        this.listener = multiSelectListener;
    }

    /**
     * Rejects a null category or a null listener with an exception instead of building a fragment
     * that would fail later.
     */
    public static final ApplicationListFragment newInstance(ApplicationListCategoryBean applicationListCategoryBean, MultiSelectListener multiSelectListener) {
        if (applicationListCategoryBean == null) {
            Intrinsics.checkNotNullParameter(applicationListCategoryBean, "category");
            throw null;
        } else if (multiSelectListener != null) {
            return new ApplicationListFragment(applicationListCategoryBean, multiSelectListener);
        } else {
            Intrinsics.checkNotNullParameter(multiSelectListener, "listener");
            throw null;
        }
    }

    /**
     * Throws the uninitialized-property exception when called before onViewCreated has built the
     * adapter, or when it skipped that step for lack of an activity.
     */
    public final ApplicationListRecyclerViewAdapter getRecyclerAdapter() {
        ApplicationListRecyclerViewAdapter applicationListRecyclerViewAdapter = this.recyclerAdapter;
        if (applicationListRecyclerViewAdapter != null) {
            return applicationListRecyclerViewAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("recyclerAdapter");
        throw null;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            // Inflated without attaching it to the container; the fragment manager adds the
            // returned view itself.
            return layoutInflater.inflate(R.layout.fragment_application_list, viewGroup, false);
        }
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        throw null;
    }

    /**
     * A recreated view hierarchy has new view objects, so the cache must be emptied here or later
     * lookups would return views of the destroyed one.
     */
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public void onViewCreated(View view, Bundle bundle) {
        if (view != null) {
            super.onViewCreated(view, bundle);
            FragmentActivity activity = getActivity();
            // With no host activity nothing is set up, and recyclerAdapter stays unset.
            if (activity != null) {
                RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(ViewIds.recyclerView);
                Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                this.recyclerAdapter = new ApplicationListRecyclerViewAdapter(activity, this.listener, this.listener);
                RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(ViewIds.recyclerView);
                Intrinsics.checkNotNullExpressionValue(recyclerView2, "recyclerView");
                ApplicationListRecyclerViewAdapter applicationListRecyclerViewAdapter = this.recyclerAdapter;
                if (applicationListRecyclerViewAdapter != null) {
                    recyclerView2.setAdapter(applicationListRecyclerViewAdapter);
                    ApplicationListRecyclerViewAdapter applicationListRecyclerViewAdapter2 = this.recyclerAdapter;
                    if (applicationListRecyclerViewAdapter2 != null) {
                        applicationListRecyclerViewAdapter2.setDataList(this.category.getList());
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("recyclerAdapter");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerAdapter");
                    throw null;
                }
            }
        } else {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
    }

    /**
     * Looks the id up under the fragment's root view and caches what it finds. Before
     * onCreateView, or after the view is gone, getView() is null, so null is returned and nothing
     * is cached.
     */
    public View _$_findCachedViewById(int i2) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i2));
        if (view != null) {
            return view;
        }
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i2);
        this._$_findViewCache.put(Integer.valueOf(i2), findViewById);
        return findViewById;
    }
}
