/*
 * Shows a swipeable, full-screen preview of a list of files and lets the user share, open, install
 * or look up the current one. A caller sets the static previewList, initialPosition and
 * showOptionsMenu before launching; onCreate copies them into the pager and toolbar title, which
 * is redrawn on every page change. The share menu item works out the current file's MIME type,
 * stores it with the file in pendingMimeType and pendingFile, and opens a bottom dialog. The
 * dialog calls back into onBottomOptionsItemSelected, whose branches read that pending pair. The
 * install branch may also finish in onActivityResult after the settings screen returns.
 */
package com.symenia.octofile.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.net.UriKt;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.symenia.octofile.R;
import com.symenia.octofile.adapter.FilePreviewFragmentPager2Adapter;
import com.symenia.octofile.bean.SendFilePreviewBean;
import com.symenia.octofile.util.MyFileProvider;
import com.symenia.octofile.widget.BottomFilePreviewOptionsAlertDialog;
import com.symenia.octofile.widget.BottomFilePreviewOptionsInstallAlertDialog;
import com.symenia.octofile.widget.BottomOptionsAlertDialogKt;
import com.symenia.octofile.widget.BottomOptionsAlertDialogListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import com.bumptech.glide.Glide;
import app.ViewIds;
import app.util.ToastRunnable;

/**
 * 文件预览 Activity
 */
public final class FilePreviewActivity extends AppCompatActivity implements
		BottomOptionsAlertDialogListener {

	/**
	 * Items shown by the pager, taken from previewList in onCreate; stays null if previewList was
	 * null.
	 */
	public List<SendFilePreviewBean> dataList;
	/**
	 * MIME type and file chosen by the last share action, read by the bottom-dialog callbacks and
	 * by onActivityResult.
	 */
	public String pendingMimeType;
	public File pendingFile;

	/**
	 * Request code that ties the settings launch in the install branch to its result in
	 * onActivityResult.
	 */
	private static final int REQ_CODE_INSTALL_PERMISSION = 0x3e8;

	/**
	 * Read only in onCreateOptionsMenu; when false the menu is never inflated, so the share item
	 * cannot be picked.
	 */
	public static boolean showOptionsMenu = false;

	public FilePreviewFragmentPager2Adapter pagerAdapter;
	/**
	 * Static hand-off from the launching screen; initialPosition is cleared after use so a later
	 * launch starts at page 0 unless set again, while previewList is left in place.
	 */
	public static List<SendFilePreviewBean> previewList = null;
	public static Integer initialPosition = null;

	/**
	 * Lazily created map from view id to the view found for it, used only by findCachedView.
	 */
	public HashMap _$_findViewCache;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_preview);
		if (previewList != null) {
			this.dataList = previewList;
			this.pagerAdapter = new FilePreviewFragmentPager2Adapter(this.dataList, this);
			ViewPager2 viewPager = (ViewPager2) this.findCachedView(ViewIds.viewPager);
			viewPager.setAdapter(pagerAdapter);
			// Keeps two pages on each side of the current one alive, so nearby previews are not
			// rebuilt on every swipe.
			viewPager.setOffscreenPageLimit(2);
			if (initialPosition != null) {
			    ((ViewPager2) this.findCachedView(ViewIds.viewPager))
						.setCurrentItem(initialPosition, false);
			}
			initialPosition = null;
			// Title is "position+1/count  name"; for page 0 of 5 named a.txt it reads "1/5
			// a.txt". A null name becomes empty so the title never shows "null".
			String fileName = pagerAdapter.getFileName(((ViewPager2) this.findCachedView(ViewIds.viewPager)).getCurrentItem());
			if (fileName == null) fileName = "";
			Toolbar toolbar = (Toolbar) this.findCachedView(ViewIds.toolbar);
			StringBuilder sb = new StringBuilder();
			sb.append(((ViewPager2) this.findCachedView(ViewIds.viewPager)).getCurrentItem() + 1).append('/');
			toolbar.setTitle(sb.append(dataList.size()).append("  ").append(fileName).toString());
			View viewPager2 = this.findCachedView(ViewIds.viewPager);
			// Looks up a RecyclerView by id inside the pager and, if found, reacts to its scroll
			// states through calls on Glide.with(this).
			RecyclerView recyclerView = viewPager2.findViewById(ViewIds.recyclerView);
			if (recyclerView != null) {
				recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
					@Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
						switch (newState) {
						case RecyclerView.SCROLL_STATE_IDLE:
							Glide.with(FilePreviewActivity.this).resumeRequests();
							break;
						case RecyclerView.SCROLL_STATE_DRAGGING:
							Glide.with(FilePreviewActivity.this).resumeRequests();
							break;
						case RecyclerView.SCROLL_STATE_SETTLING:
							Glide.with(FilePreviewActivity.this).pauseRequests();
							break;
						default:
						}
					}
				});
			}
		}
		((ViewPager2) this.findCachedView(ViewIds.viewPager)).registerOnPageChangeCallback(
				new ViewPager2.OnPageChangeCallback() {
			// Rebuilds the same title as onCreate for the newly selected position, reading
			// pagerAdapter and dataList, which onCreate must already have set.
			@Override public void onPageSelected(int position) {
				super.onPageSelected(position);
				String fileName = pagerAdapter.getFileName(position);
				if (fileName == null) fileName = "";
				Toolbar toolbar = (Toolbar) FilePreviewActivity.this.findCachedView(ViewIds.toolbar);
				StringBuilder sb = new StringBuilder();
				sb.append(position + 1).append('/');
				toolbar.setTitle(sb.append(dataList.size()).append("  ").append(fileName).toString());
			}
		});
		this.setSupportActionBar(((Toolbar) this.findCachedView(ViewIds.toolbar)));
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		if (FilePreviewActivity.showOptionsMenu) {
			getMenuInflater().inflate(R.menu.menu_file_preview, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the settings screen launched with this request code starts
		// the install; pendingFile is then cleared whether or not it was set.
		if (requestCode == REQ_CODE_INSTALL_PERMISSION && resultCode == RESULT_OK) {
			if (this.pendingFile != null) {
				this.installApk(this.pendingFile);
			}
			this.pendingFile = null;
		}
	}

	/**
	 * Asks the system to open the file as an APK package, using the Uri from
	 * MyFileProvider.getFileUri; NEW_TASK is set so the installer starts in its own task.
	 */
	public final void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Uri uri = MyFileProvider.getFileUri(this, file);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// Read permission is granted only on API 24 and above, so the installer can read the Uri
		// it is handed.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		this.startActivity(intent);
	}

	/**
	 * Handles choices from the bottom dialogs; each branch that needs a file does nothing when
	 * pendingFile is null.
	 */
	@Override public void onBottomOptionsItemSelected(int itemId) {
		switch (itemId) {
		case BottomOptionsAlertDialogKt.ActionShareTo: {
			File file = this.pendingFile;
			if (file != null) {
				String mimeType = pendingMimeType != null ? pendingMimeType : "*/*";
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.setType(mimeType);
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Uri uri = MyFileProvider.getFileUri(this, file);
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				Intent shareIntent = Intent.createChooser(intent, this.getString(R.string.activity_dialog_share_to));
				shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(shareIntent);
			}
			break;
		}
		case BottomOptionsAlertDialogKt.ActionInstallApplicationPackage: {
			// On API 26+ without install permission, sends the user to this app's unknown-sources
			// setting, with onActivityResult installing on return; otherwise the install below runs
			// at once.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !this.getPackageManager().canRequestPackageInstalls()) {
				Uri packageUri = Uri.parse("package:" + this.getPackageName());
				Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				this.startActivityForResult(intent, REQ_CODE_INSTALL_PERMISSION);
				break;
			}
			File file = this.pendingFile;
			if (file != null) {
				this.installApk(file);
			}
			break;
		}
		case BottomOptionsAlertDialogKt.ActionViewInGooglePlay: {
			try {
				// Tries the store app link first; if no activity handles it, the web page for the
				// same package id is opened instead.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName()));
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName()));
				startActivity(intent);
			}
			break;
		}
		case BottomOptionsAlertDialogKt.ActionOpenWith: {
			File file = this.pendingFile;
			if (file != null) {
				String mimeType = this.pendingMimeType != null ? pendingMimeType : "*/*";
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Uri uri = MyFileProvider.getFileUri(this, file);
				intent.setDataAndType(uri, mimeType);
				Intent openWithIntent = Intent.createChooser(intent, this.getString(R.string.activity_dialog_open_with_another_application));
				openWithIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(openWithIntent);
			}
		}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
		case android.R.id.home:
			this.finish();
			break;
		// Acts only when the pager's current index is inside dataList.
		case R.id.action_share:
			if (dataList.size() > ((ViewPager2) this.findCachedView(ViewIds.viewPager)).getCurrentItem()) {
                SendFilePreviewBean fileBean = this.dataList.get(
                        ((ViewPager2) this.findCachedView(ViewIds.viewPager)).getCurrentItem()
                );
				String mimeType;
				Uri uri = fileBean.getFile().getUri();
				ContentResolver contentResolver = getContentResolver();
				// Content Uris ask the ContentResolver; other Uris use the extension from the Uri
				// text, lowercased with Locale.US so "a.APK" maps through "apk" to the
				// package-archive type.
				if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
					mimeType = contentResolver.getType(uri);
				} else {
					String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
					if (ext != null) {
						String extLowCase = ext.toLowerCase(Locale.US);
						mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extLowCase);
					} else {
						mimeType = null;
					}
				}
				// No known type falls back to a generic binary type, so the stored type is never
				// null.
				if (mimeType == null) mimeType = "application/octet-stream";

				try {
					// UriKt.toFile needs a file-scheme Uri; any exception here is printed and no
					// dialog is shown.
					File file = UriKt.toFile(fileBean.getFile().getUri());
					if (file.exists()) {
						this.pendingMimeType = mimeType;
						this.pendingFile = file;

						// APK files get the dialog variant that offers install; all others get the
						// plain options dialog.
						if ("application/vnd.android.package-archive".equals(mimeType)) {
							new BottomFilePreviewOptionsInstallAlertDialog(this, this).show();
						} else {
							new BottomFilePreviewOptionsAlertDialog(this, this).show();
						}
					} else {
						String str = this.getString(R.string.activity_dialog_file_dose_not_exits);
						// The toast is shown directly on the main thread; from any other thread it
						// is posted to the main looper.
						if (Looper.myLooper() == Looper.getMainLooper()) {
							Toast.makeText(this, str, Toast.LENGTH_LONG).show();
						} else {
							new Handler(Looper.getMainLooper()).post(new ToastRunnable(this, str));
						}
					}
				} catch (Exception e) {
					System.out.println(e);
				}
			}
			break;
		default:
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns the view for an id, calling findViewById once and reusing the map entry afterwards;
	 * a null result is also stored, so a missing id is searched again on every call.
	 */
	public View findCachedView(int viewId) {
		if (this._$_findViewCache == null) {
			this._$_findViewCache = new HashMap();
		}
		View viewCache = (View) _$_findViewCache.get(viewId);
		if (viewCache == null) {
			viewCache = this.findViewById(viewId);
			_$_findViewCache.put(viewId, viewCache);
		}
		return viewCache;
	}
}
