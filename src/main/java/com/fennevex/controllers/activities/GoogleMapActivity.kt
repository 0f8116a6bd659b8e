/*
 * Lets the user pick a point on a Google Map and returns its latitude and longitude as an activity
 * result. Each onResume requests coarse location through Dexter. On a grant it asks for the map
 * asynchronously, warns if the GPS provider is off, and a second later tries to centre the camera
 * on a GPSTracker fix. onMapReady stores the map and makes the same attempt, so whichever call
 * runs once both the map and a fix exist moves the camera. After that, isLocationFetched blocks
 * further moves, and each camera move overwrites the selection with the map's centre.
 */
package com.fennevex.controllers.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import com.fennevex.GPSTracker
import com.fennevex.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnCameraMoveListener
import com.google.android.gms.maps.GoogleMap.OnMarkerDragListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

class GoogleMapActivity : AppCompatActivity(), OnMapReadyCallback, OnMarkerDragListener,
    OnCameraMoveListener {

    private var map: GoogleMap? = null
    /**
     * Both stay null until a GPS fix or a camera move sets them; Continue refuses to return while
     * either is null.
     */
    private var latitude: Double? = null
    private var longitude: Double? = null
    /**
     * Set once the camera has been moved to a fix, so later getLocation calls from onResume or
     * onMapReady do not pull the camera back after the user has panned.
     */
    private var isLocationFetched: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_google_map)

        findViewById<AppCompatTextView>(R.id.btn_continue).setOnClickListener {
            if (latitude != null && longitude != null) {
                val intent = Intent()
                intent.putExtra("selected_lat", latitude)
                intent.putExtra("selected_lng", longitude)
                this.setResult(RESULT_OK, intent)
                finish()
            } else {
                Toast.makeText(this, "Select Correct Address", Toast.LENGTH_LONG).show()
            }
        }
    }

    var mapView: View? = null

    override fun onResume() {
        super.onResume()
        // Running in onResume repeats the check, the dialog and the location attempt each time the
        // user returns, for example from the location settings.
        checkLocationPermission()
    }

    private fun checkLocationPermission() {
        Dexter.withContext(this).withPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(permissionGrantedResponse: PermissionGrantedResponse) {

                    val mapFragment =
                        supportFragmentManager.findFragmentById(R.id.userMap) as SupportMapFragment?
                    mapFragment!!.getMapAsync(this@GoogleMapActivity)

                    isLocationEnabled()
                    // Posts to the main looper one second later. If the map is still null then,
                    // the move is left to onMapReady.
                    Handler().postDelayed({
                        getLocation()
                    }, 1000)
                }

                override fun onPermissionDenied(permissionDeniedResponse: PermissionDeniedResponse) {
                    isLocationEnabled()
                    Handler().postDelayed({
                        getLocation()
                    }, 1000)
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissionRequest: PermissionRequest,
                    permissionToken: PermissionToken
                ) {

                }
            }).check()
    }

    private fun getLocation() {
        val gpsTracker = GPSTracker(this)
        // A reading of exactly 0.0 for both coordinates counts as no fix. If the map is not ready
        // yet, the coordinates are still stored but the flag stays false, so the onMapReady call
        // retries the move.
        if (gpsTracker.isGPSTrackingEnabled && (gpsTracker.latitude != 0.0 || gpsTracker.longitude != 0.0) && !isLocationFetched) {

            latitude = gpsTracker.latitude
            longitude = gpsTracker.longitude

            val cameraPosition = CameraPosition.Builder()
                .target(
                    LatLng(
                        gpsTracker.latitude,
                        gpsTracker.longitude
                    )
                ).zoom(15f).build()
            val cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition)

            if (map != null) {
                map!!.moveCamera(cameraUpdate)
                isLocationFetched = true
            }
        }
    }

    // Moves the map's my-location button to the bottom right corner
    private fun showLocationButton() {
        val mapFragment =
            supportFragmentManager.findFragmentById(R.id.userMap) as SupportMapFragment?
        val fragmentView = mapFragment!!.view!!
        val locationButton =
            (fragmentView.findViewById<View>("1".toInt()).parent as View).findViewById<View>("2".toInt())
        // The button's parent is taken to be a RelativeLayout; passing 0 clears the top rule, and
        // the margins are in pixels, 180 from the right and 300 from the bottom.
        val rlp = locationButton.layoutParams as RelativeLayout.LayoutParams
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0)
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        rlp.setMargins(0, 0, 180, 300)
    }

    /**
     * This activity is registered as the drag listener, but these callbacks do nothing, so only
     * camera movement changes the selection.
     */
    override fun onMarkerDragStart(marker: Marker) {

    }

    override fun onMarkerDrag(marker: Marker) {
    }

    override fun onMarkerDragEnd(marker: Marker) {

    }

    override fun onCameraMove() {
        // The selection is the camera's target, the centre of the visible map, refreshed on each
        // move callback while the user pans.
        val target = map!!.cameraPosition.target
        latitude = target.latitude
        longitude = target.longitude
    }

    fun isLocationEnabled() {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider is checked. The dialog cannot be cancelled, so its settings button
        // is the only way to close it.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Attention")
            builder.setMessage("Location settings must be enabled from the settings to use the application")
            builder.setCancelable(false)
            builder.setPositiveButton("Open Settings") { dialog, which ->
                // Show location settings when the user acknowledges the alert dialog
                startActivity(Intent(ACTION_LOCATION_SOURCE_SETTINGS))
                dialog.dismiss()
            }
            builder.show()
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        map!!.setOnMarkerDragListener(this)
        map!!.setOnCameraMoveListener(this)
        // This needs location permission; in this class getMapAsync is called only from the
        // granted branch, so onMapReady runs only after a grant.
        map!!.setMyLocationEnabled(true)
        // Called here because the fragment's view, which showLocationButton searches, exists once
        // the map is ready.
        showLocationButton()
        getLocation()
    }
}
