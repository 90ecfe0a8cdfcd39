/*
 * Shows this device's details and a QR code that carries them. onCreate serializes the current
 * Equipment to JSON, wraps it in an octofile register link and renders one bitmap that feeds both
 * a thumbnail and a zoomable PhotoView overlay; tapping the thumbnail shows the overlay, and
 * tapping it or pressing back hides it. It also requests a push token asynchronously, checks Play
 * services, and fills a RecyclerView with six label and value rows through
 * DeviceInformationRecyclerViewAdapter. Views are looked up through a per-activity cache keyed by
 * id.
 */
package com.symenia.octofile.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.symenia.octofile.R;
import com.symenia.octofile.adapter.DeviceInformationRecyclerViewAdapter;
import com.symenia.octofile.adapter.viewholder.DeviceInformationViewHolder;
import com.symenia.octofile.bean.DeviceInformationItemBean;
import com.symenia.octofile.bean.database.Equipment;
import com.symenia.octofile.widget.recyclerview.BaseRecyclerAdapter;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import com.symenia.octofile.util.AppHelpers;

import app.ViewIds;
import app.discovery.PushApi;

public final class DeviceInformationActivity extends AppCompatActivity implements BaseRecyclerAdapter.OnItemClickListener<DeviceInformationViewHolder> {

    public HashMap _$_findViewCache;

    /**
     * Caches views by id in a map created on first use; a null lookup result is not remembered, so
     * it is retried on each call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    public List<DeviceInformationItemBean> items;
    public DeviceInformationRecyclerViewAdapter adapter;

    @Override
    public void onBackPressed() {
        // Back first dismisses the enlarged code when it is visible; only when the overlay is not
        // visible does it leave the screen.
        if (((PhotoView) _$_findCachedViewById(ViewIds.imageViewer)).getVisibility() == View.VISIBLE) {
            ((PhotoView) _$_findCachedViewById(ViewIds.imageViewer)).setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_information);
        ((TextView) _$_findCachedViewById(ViewIds.messageTextView)).setText(getString(R.string.device_information_message));

        // Generate binding code
        String json = new Gson().toJson(Equipment.Companion.getCurrent());
        // Base64.DEFAULT wraps its output with line breaks, so removing them keeps the encoded
        // JSON on one line inside the link; for example, a long record that encodes to several
        // 76-character lines is joined into one string here.
        String codeString = Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT).replace("\n", "");
        // The same bitmap is set on the thumbnail and on the overlay, so both show the same code.
        Bitmap qrBitmap = AppHelpers.qrCodeBitmap(
            "octofile://register?d=" + codeString,
            375
        );
        ((AppCompatImageView) _$_findCachedViewById(ViewIds.codeImageView)).setImageBitmap(qrBitmap);
        ((PhotoView) _$_findCachedViewById(ViewIds.imageViewer)).setImageBitmap(qrBitmap);

        // Define UI behavior
        ((AppCompatImageView) _$_findCachedViewById(ViewIds.codeImageView)).setOnClickListener(
            view -> ((PhotoView) _$_findCachedViewById(ViewIds.imageViewer)).setVisibility(View.VISIBLE));
        ((PhotoView) _$_findCachedViewById(ViewIds.imageViewer)).setOnClickListener(HideViewOnClickListener.INSTANCE);

        // Obtain push service token
        FirebaseInstanceId
            .getInstance()
            .getInstanceId()
            .addOnCompleteListener(TaskExecutors.MAIN_THREAD, PushTokenListener.INSTANCE);

        // Query service availability
        boolean serviceAvailable = false;
        // The check is guarded so that any exception from Play services is printed and leaves
        // serviceAvailable false.
        try {
            int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
            if (resultCode == ConnectionResult.SUCCESS) {
                serviceAvailable = true;
            }
        } catch (Exception e) {
            System.out.println(e);
        }

        String unknownString = getString(R.string.device_information_value_unknown);
        // The SSID row always shows the unknown placeholder, as nothing here reads the network
        // name.
        String ssidString = unknownString;
        // Either address falls back to the same unknown placeholder when Equipment returns null.
        String ipV4String = Equipment.Companion.getIPv4();
        if (ipV4String == null) {
            ipV4String = getString(R.string.device_information_value_unknown);
        }
        String ipV6String = Equipment.Companion.getIPv6();
        if (ipV6String == null) {
            ipV6String = getString(R.string.device_information_value_unknown);
        }
        String serviceAvailabilityString;
        // The token read here is whatever PushApi holds now; the token request started above
        // completes later on the main thread through PushTokenListener, so on a first run this row
        // can read unavailable even when Play services returns SUCCESS.
        if (PushApi.instance.token != null && serviceAvailable) {
            serviceAvailabilityString = getString(R.string.device_information_service_available);
        } else {
            serviceAvailabilityString = getString(R.string.device_information_service_unavailable);
        }

        // Show device basic info.
        DeviceInformationItemBean[] beans = new DeviceInformationItemBean[] {
            new DeviceInformationItemBean(
                getString(R.string.device_information_ssid),
                ssidString
            ),
            new DeviceInformationItemBean(
                getString(R.string.device_information_name),
                Equipment.Companion.getCurrent().getName()
            ),
            new DeviceInformationItemBean(
                getString(R.string.device_information_model),
                Equipment.Companion.getCurrent().getModel()
            ),
            new DeviceInformationItemBean(
                getString(R.string.device_information_ipv4),
                ipV4String
            ),
            new DeviceInformationItemBean(
                getString(R.string.device_information_ipv6),
                ipV6String
            ),
            new DeviceInformationItemBean(
                getString(R.string.device_information_service_availability),
                serviceAvailabilityString
            )
        };
        // Row order here is the display order: SSID, name, model, IPv4, IPv6, service
        // availability.
        items = CollectionsKt.listOf(beans);

        // Set up RecyclerView
        ((RecyclerView) _$_findCachedViewById(ViewIds.recyclerView)).setLayoutManager(new LinearLayoutManager(this));
        // This activity serves as both the context and the item click listener for the adapter,
        // and the list is supplied after the adapter is attached.
        adapter = new DeviceInformationRecyclerViewAdapter(this, this);
        ((RecyclerView) _$_findCachedViewById(ViewIds.recyclerView)).setAdapter(adapter);
        adapter.setDataList(items);

        setSupportActionBar((Toolbar) _$_findCachedViewById(ViewIds.toolbar));
    }

    /**
     * Row taps are received but ignored.
     */
    @Override
    public void onItemClick(DeviceInformationViewHolder viewHolder, int position) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, and the event still reaches the superclass, whose result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
