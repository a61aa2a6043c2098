/*
 * Implements every permission callback as a no-op, so a subclass overrides only what it needs. The
 * rationale callback leaves the token untouched.
 */
package com.karumi.dexter.listener.permission;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;

public class EmptyPermissionListener implements PermissionListener {

  @Override public void onPermissionDenied(PermissionDeniedResponse response) {
  }

  @Override public void onPermissionGranted(PermissionGrantedResponse response) {
  }

  @Override public void onPermissionRationaleShouldBeShown(PermissionRequest permission,
      PermissionToken token) {
  }
}
