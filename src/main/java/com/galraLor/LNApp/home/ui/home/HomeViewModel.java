/*
 * Empty ViewModel with no state or methods of its own.
 */
package com.galraLor.LNApp.home.ui.home;

import android.arch.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {
}
