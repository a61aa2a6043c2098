/*
 * Stand-in for the MagicIndicator library (see MagicIndicator): what a navigator hosted in a
 * MagicIndicator must answer.
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageSelected(int position);
}
