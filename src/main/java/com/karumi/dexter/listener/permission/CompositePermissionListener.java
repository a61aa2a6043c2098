package com.karumi.dexter.listener.permission;

import com.karumi.dexter.RequestToken;
import com.karumi.dexter.listener.DeniedPermissionResponse;
import com.karumi.dexter.listener.GrantedPermissionResponse;
import com.karumi.dexter.listener.RequestedPermission;

import java.util.Arrays;
import java.util.Collection;

public class CompositePermissionListener implements PermissionListener {

  private final Collection<PermissionListener> listeners;

  public CompositePermissionListener(Collection<PermissionListener> listeners) {
    this.listeners = listeners;
  }

  public CompositePermissionListener(PermissionListener... listeners) {
    this(Arrays.asList(listeners));
  }

  @Override public void onPermissionDenied(DeniedPermissionResponse response) {
    for (PermissionListener listener : listeners) {
      listener.onPermissionDenied(response);
    }
  }

  @Override public void onPermissionGranted(GrantedPermissionResponse response) {
    for (PermissionListener listener : listeners) {
      listener.onPermissionGranted(response);
    }
  }

  @Override public void onPermissionRationaleShouldBeShown(RequestedPermission permission,
      RequestToken token) {
    for (PermissionListener listener : listeners) {
      listener.onPermissionRationaleShouldBeShown(permission, token);
    }
  }
}
