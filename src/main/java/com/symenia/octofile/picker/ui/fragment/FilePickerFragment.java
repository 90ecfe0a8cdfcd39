/*
 * Shows the files of the collection given to the constructor as a vertical RecyclerView list.
 * onViewCreated finds the list through findCachedView, attaches a LinearLayoutManager and an
 * adapter that reports taps back to this fragment, and hands the adapter collection.files.
 * onItemClick reads the same list by position. onDestroyView empties the view cache so that the
 * next view is searched again.
 */
package com.symenia.octofile.picker.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.media.model.FileBean;
import app.media.model.FileCollectionBean;

import com.symenia.octofile.R;
import com.symenia.octofile.picker.adapter.FilePickerRecyclerViewAdapter;
import com.symenia.octofile.widget.recyclerview.BaseRecyclerAdapter;

import java.util.HashMap;

public final class FilePickerFragment extends Fragment implements BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Read in onViewCreated to fill the adapter and in onItemClick to resolve a tapped position.
     */
    public final FileCollectionBean collection;

    /**
     * 构造函数
     *
     * @param collection 文件列表数据
     */
    public FilePickerFragment(final FileCollectionBean collection) {
        this.collection = collection;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_picker, container, false);
    }

    /**
     * 列表适配器
     */
    public FilePickerRecyclerViewAdapter recyclerAdapter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy; clearing them makes findCachedView
        // search the next view instead of returning old references.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * 列表点击事件
     *
     * @param holder   文件列表项
     * @param position 列表项位置
     */
    @Override
    public void onItemClick(final Object holder, final int position) {
        // Relies on position indexing collection.files, the list handed to the adapter in
        // onViewCreated.
        final FileBean fileBean = collection.files.get(position);
        System.out.println(fileBean);
    }

    /**
     * 页面加载更新
     *
     * @param view               视图
     * @param savedInstanceState 保存的状态
     */
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final FragmentActivity activity = getActivity();
        // The layout manager and the adapter take the activity as their context, so nothing is set
        // up while the fragment has none.
        if (activity != null) {
            final RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            // Passing this makes the fragment the click listener, which routes taps to
            // onItemClick.
            recyclerAdapter = new FilePickerRecyclerViewAdapter(activity, this);
            recyclerView.setAdapter(recyclerAdapter);
            recyclerAdapter.setDataList(collection.files);
        }

    }

    public HashMap viewCache;

    /**
     * Returns the view with the given id, memoized in viewCache, or null while the fragment has no
     * view.
     */
    public View findCachedView(final int key) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(key);
        if (view == null) {
            View root = this.getView();
            // Returning before the put leaves nothing cached for this id while no view exists.
            if (root == null) {
                return null;
            }
            view = root.findViewById(key);
            // A null result is stored too, but the null check above treats it as a miss, so the
            // next call searches again.
            this.viewCache.put(key, view);
        }
        return view;
    }
}
