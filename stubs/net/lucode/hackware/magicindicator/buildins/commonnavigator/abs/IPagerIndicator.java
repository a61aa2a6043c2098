/*
 * Stand-in for the MagicIndicator library (see MagicIndicator): an indicator drawn under the
 * selected title.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    void onPageSelected(View selectedTitle);
}
