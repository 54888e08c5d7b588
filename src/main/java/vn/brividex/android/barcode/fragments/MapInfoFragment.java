/*
 * Declares MapInfoFragment as an empty class with no fields or methods.
 */
package vn.brividex.android.barcode.fragments;

public class MapInfoFragment {

}
