/*
 * Callbacks for the outcome of a permission request: a denial, a grant, or a rationale step that
 * receives a PermissionToken. Implementations such as DialogOnDeniedPermissionListener call
 * continuePermissionRequest on that token.
 */
package com.karumi.dexter.listener.permission;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;

public interface PermissionListener {

  void onPermissionDenied(PermissionDeniedResponse response);

  void onPermissionGranted(PermissionGrantedResponse response);

  void onPermissionRationaleShouldBeShown(PermissionRequest permission,
                                          PermissionToken token);
}
