/*
 * Empty ViewModel with no state or methods of its own.
 */
package com.galraLor.LNApp.home.ui.dashboard;

import android.arch.lifecycle.ViewModel;

public class DashboardViewModel extends ViewModel {
}
