/*
 * Permission checks for fragments. Each granted check asks ContextCompat whether the fragment's
 * context holds the permission, and each rationale helper forwards to the fragment's own
 * shouldShowRequestPermissionRationale. The storage helpers read storagePermission on every call,
 * so the check and the rationale always name the same permission for the running API level.
 */
package com.bratevan.net.presentation.common.fragmentextensions

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** The permission the app reads the member's photos with on this Android version. */
private val storagePermission: String
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
    else Manifest.permission.READ_EXTERNAL_STORAGE

/**
 * requireContext() throws IllegalStateException when the fragment is not attached, so every check
 * here must run while the fragment is attached.
 */
private fun Fragment.isGranted(permission: String) =
    ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED

fun Fragment.isCameraPermissionGranted() = isGranted(Manifest.permission.CAMERA)

fun Fragment.isRecordAudioPermissionGranted() = isGranted(Manifest.permission.RECORD_AUDIO)

fun Fragment.isStoragePermissionGranted() = isGranted(storagePermission)

/**
 * This is the inverse of the granted check, so it is true both before the first request and after
 * a denial; the rationale helpers are what tell those two cases apart.
 */
fun Fragment.needRequestCameraPermission() = !isCameraPermissionGranted()

fun Fragment.needRequestStoragePermission() = !isStoragePermissionGranted()

fun Fragment.shouldShowCameraPermissionRationale() = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)

fun Fragment.shouldShowRecordAudioPermissionRationale() = shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)

fun Fragment.shouldShowStoragePermissionRationale() = shouldShowRequestPermissionRationale(storagePermission)
