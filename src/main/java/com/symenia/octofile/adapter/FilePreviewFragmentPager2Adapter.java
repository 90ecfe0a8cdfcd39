/*
 * Feeds a ViewPager2 with one FilePreviewFragment per SendFilePreviewBean, passing each file's Uri
 * as a fragment argument. FragmentStateAdapter calls getItemCount and createFragment as pages are
 * needed, and getFileName lets the host read the name at a position.
 */
package com.symenia.octofile.adapter;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.symenia.octofile.bean.SendFilePreviewBean;
import com.symenia.octofile.ui.fragment.FilePreviewFragment;

import java.util.List;

/**
 * 文件预览 Fragment 页面适配器
 */
public final class FilePreviewFragmentPager2Adapter extends FragmentStateAdapter {

    /**
     * Backs both the page count and page content, so both are read from the same list.
     */
    public final List<SendFilePreviewBean> previewFiles;

    public FilePreviewFragmentPager2Adapter(
        List<SendFilePreviewBean> previewFiles, FragmentActivity fragmentActivity
    ) {
        super(fragmentActivity);
        this.previewFiles = previewFiles;
    }

    /**
     * Returns null only for an empty list. For a non-empty list, a position outside 0 to size-1
     * still throws from List.get.
     */
    public final String getFileName(int position) {
        return previewFiles.size() > 0
            ? previewFiles.get(position).getName() : null;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The Bundle is attached even when the Uri is null, so the fragment always has arguments
        // and only the "uri" key may be absent.
        Uri fileUri = previewFiles.get(position).getFile().getUri();
        Fragment fragment = new FilePreviewFragment();
        Bundle bundle = new Bundle();
        if (fileUri != null) {
            bundle.putParcelable("uri", fileUri);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return previewFiles.size();
    }
}
