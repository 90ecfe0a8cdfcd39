/*
 * Tests FilePickerActivity's tabs and pages against a content provider registered under the
 * "media" authority, which serves image rows from a static list that the test fills. With three
 * images in two buckets, the activity shows an All tab plus one tab per bucket, and each page
 * lists that bucket's images. The page helper switches the ViewPager and runs two idle-and-layout
 * passes. It then finds the page fragment by its FragmentPagerAdapter tag and collects the titles
 * of the list's rows. The second test registers no provider and expects a single, empty All page.
 */
package com.symenia.octofile.picker.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.symenia.octofile.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilePickerActivityTest {

    /** The device's media store, as the host gives it: image rows with the columns a query asks for. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates sees the rows the test adds.
         * Because it outlives each test, the test that uses it clears it first.
         */
        static final List<Map<String, Object>> images = new ArrayList<>();

        /**
         * Size and date are derived from the id so every row has distinct values; for example, id
         * 3 gives a size of 6144 and a date of 1600000003.
         */
        static void image(long id, String name, String bucketId, String bucketName) {
            Map<String, Object> row = new HashMap<>();
            row.put(Media._ID, id);
            row.put(Media.DISPLAY_NAME, name);
            row.put(Media.SIZE, 2048L * id);
            row.put(Media.MIME_TYPE, "image/jpeg");
            row.put(Media.DATE_ADDED, 1600000000L + id);
            row.put(Media.BUCKET_ID, bucketId);
            row.put(Media.BUCKET_DISPLAY_NAME, bucketName);
            images.add(row);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection, and any URI other than the external images
            // URI gets an empty cursor with those columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(Media.EXTERNAL_CONTENT_URI)) {
                for (Map<String, Object> row : images) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        // A projected column that the row lacks comes back as null.
                        values[i] = row.get(projection[i]);
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        /**
         * Only query answers with data; the other operations return nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void showsEachBucketsImagesOnItsPage() {
        MediaStoreProvider.images.clear();
        MediaStoreProvider.image(1, "cat.jpg", "11", "Camera");
        MediaStoreProvider.image(2, "shot.jpg", "22", "Screenshots");
        MediaStoreProvider.image(3, "dog.jpg", "11", "Camera");
        // The "media" authority is the media store's, so queries on EXTERNAL_CONTENT_URI reach
        // this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class).setup().get();
        TabLayout tabs = picker.findViewById(R.id.tabLayout);
        // Three tabs: All, then Camera (bucket 11, holding cat and dog) and Screenshots (bucket
        // 22).
        assertEquals(3, tabs.getTabCount());
        assertEquals(List.of("All", "Camera", "Screenshots"),
                List.of(tabs.getTabAt(0).getText(), tabs.getTabAt(1).getText(), tabs.getTabAt(2).getText()).stream().map(String::valueOf).toList());

        assertEquals(Set.of("cat.jpg", "shot.jpg", "dog.jpg"), page(picker, 0));
        assertEquals(Set.of("cat.jpg", "dog.jpg"), page(picker, 1));
        assertEquals(Set.of("shot.jpg"), page(picker, 2));
    }

    @Test
    public void withoutAMediaStoreOnlyTheEmptyAllPageShows() {
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class).setup().get();
        TabLayout tabs = picker.findViewById(R.id.tabLayout);
        assertEquals(1, tabs.getTabCount());
        assertEquals("All", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals(Set.of(), page(picker, 0));
    }

    /** Turns to the page and gives the names its list shows. */
    private static Set<String> page(FilePickerActivity picker, int position) {
        ViewPager pager = picker.findViewById(R.id.viewPager);
        // false turns off smooth scrolling, so the switch to the page is immediate.
        pager.setCurrentItem(position, false);
        View root = picker.getWindow().getDecorView();
        // Two rounds of idling and layout at 1080 by 1920, so that the page's fragment is attached
        // and its list rows are bound before they are read.
        for (int pass = 0; pass < 2; pass++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
        // The tag FragmentPagerAdapter gives its fragments: android:switcher:, then the pager id,
        // then the position.
        String tag = "android:switcher:" + R.id.viewPager + ":" + position;
        RecyclerView list = picker.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.recyclerView);
        // A set, because only the bound rows are read and their order is not checked.
        Set<String> names = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.titleTextView)).getText().toString());
        }
        return names;
    }
}
