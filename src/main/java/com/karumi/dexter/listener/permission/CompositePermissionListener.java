/*
 * Passes each permission callback on to every listener it holds, in the collection's iteration
 * order, so several reactions can be attached to one request.
 */
package com.karumi.dexter.listener.permission;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;

import java.util.Arrays;
import java.util.Collection;

public class CompositePermissionListener implements PermissionListener {

  private final Collection<PermissionListener> listeners;

  public CompositePermissionListener(Collection<PermissionListener> listeners) {
    // The collection is stored as given, not copied, so later changes to it change who is
    // notified.
    this.listeners = listeners;
  }

  public CompositePermissionListener(PermissionListener... listeners) {
    // Arrays.asList wraps the varargs array itself, so the resulting list has a fixed size.
    this(Arrays.asList(listeners));
  }

  @Override public void onPermissionDenied(PermissionDeniedResponse response) {
    for (PermissionListener listener : listeners) {
      listener.onPermissionDenied(response);
    }
  }

  @Override public void onPermissionGranted(PermissionGrantedResponse response) {
    for (PermissionListener listener : listeners) {
      listener.onPermissionGranted(response);
    }
  }

  @Override public void onPermissionRationaleShouldBeShown(PermissionRequest permission,
      PermissionToken token) {
    // Every listener gets the same token object.
    for (PermissionListener listener : listeners) {
      listener.onPermissionRationaleShouldBeShown(permission, token);
    }
  }
}
