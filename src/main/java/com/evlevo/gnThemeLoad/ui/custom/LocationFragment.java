/*
 * Subclasses call startLocationRequest. If fine location is missing, the callback is kept while
 * the permission dialog is open. Once permission is held, one high-accuracy update is registered
 * and then unregistered after its first result. onLocationComplete and then complete() run only
 * while the fragment is still added.
 */
package com.evlevo.gnThemeLoad.ui.custom;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.evlevo.gnThemeLoad.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

/**
 * A fragment that can ask for one location fix: the permission first when it isn't held, then a
 * fix, onLocationComplete, and last the caller's complete(). A refused permission ends there.
 */
public abstract class LocationFragment extends Fragment {

    /**
     * Ties the answer in onRequestPermissionsResult to this request.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 100;

    private static final String[] LOCATION_PERMISSIONS =
            {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public interface LocationAdditionalCallback {
        void complete();
    }

    /**
     * Set only while a permission dialog is pending; a second request before the answer overwrites
     * it.
     */
    private LocationAdditionalCallback pendingCallback;

    protected abstract void onLocationComplete(Location location);

    protected void startLocationRequest(LocationAdditionalCallback callback) {
        // Only fine location is checked, so a user holding just coarse permission still sees the
        // dialog.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            requestFix(callback);
        } else {
            pendingCallback = callback;
            requestPermissions(LOCATION_PERMISSIONS, REQUEST_LOCATION_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes, and answers with no stored callback, are ignored.
        if (requestCode != REQUEST_LOCATION_PERMISSION || pendingCallback == null) {
            return;
        }
        LocationAdditionalCallback callback = pendingCallback;
        // Cleared before use so that a repeated answer cannot run the same callback twice.
        pendingCallback = null;
        // Only the first result is read, which is fine location in the requested order. An empty
        // array means the request was interrupted and counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestFix(callback);
        } else {
            Toast.makeText(requireContext(), R.string.desc_perm_loc_req_fail, Toast.LENGTH_SHORT).show();
        }
    }

    private void requestFix(LocationAdditionalCallback callback) {
        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(requireActivity());
        LocationRequest request = new LocationRequest();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        client.requestLocationUpdates(request, new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Unregistered on the first result, so each request delivers a single fix.
                client.removeLocationUpdates(this);
                // If the fragment was detached meanwhile, the fix is dropped and complete() never
                // runs.
                if (isAdded()) {
                    onLocationComplete(locationResult.getLastLocation());
                    // This runs after onLocationComplete, so the caller sees state the subclass
                    // has already updated.
                    callback.complete();
                }
            }
        }, null);
    }
}
