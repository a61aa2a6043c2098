package com.karumi.dexter.listener.permission;

import com.karumi.dexter.RequestToken;
import com.karumi.dexter.listener.DeniedPermissionResponse;
import com.karumi.dexter.listener.GrantedPermissionResponse;
import com.karumi.dexter.listener.RequestedPermission;

public class EmptyPermissionListener implements PermissionListener {

  @Override public void onPermissionDenied(DeniedPermissionResponse response) {
  }

  @Override public void onPermissionGranted(GrantedPermissionResponse response) {
  }

  @Override public void onPermissionRationaleShouldBeShown(RequestedPermission permission,
      RequestToken token) {
  }
}
