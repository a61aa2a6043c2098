package com.karumi.dexter.listener.permission;

import com.karumi.dexter.RequestToken;
import com.karumi.dexter.listener.DeniedPermissionResponse;
import com.karumi.dexter.listener.GrantedPermissionResponse;
import com.karumi.dexter.listener.RequestedPermission;

public interface PermissionListener {

  void onPermissionDenied(DeniedPermissionResponse response);

  void onPermissionGranted(GrantedPermissionResponse response);

  void onPermissionRationaleShouldBeShown(RequestedPermission permission,
                                          RequestToken token);
}
