/*
 * Shows the three intro slides inside AppIntro with a hidden title bar, separator and bottom bar,
 * under a white status bar with dark icons.
 */
package com.galraLor.LNApp.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.github.paolorotolo.appintro.AppIntro;
import com.gyf.barlibrary.ImmersionBar;
import com.galraLor.LNApp.R;

public class SplashActivity extends AppIntro {

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// The helpers below find views by id, so they need the layout that super.onCreate
		// installs.
		super.onCreate(savedInstanceState);
		//AppIntro
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().hide();

		showSeparator(false);

		// Slides appear in the order added; index 3 goes last because its tap ends the intro.
		addSlide(AppIntroCustomLayoutFragment.newInstance(1));
		addSlide(AppIntroCustomLayoutFragment.newInstance(2));
		addSlide(AppIntroCustomLayoutFragment.newInstance(3));

		ImmersionBar
				.with(this)
				.statusBarColor(android.R.color.white)
				.statusBarDarkFont(true, 0.2f)
				.init();

		hideBottomBar();//隐藏底部管理
	}

	/**
	 * Paints the bar's parent white, then removes the bar from the layout.
	 */
	private void hideBottomBar() {
		LinearLayout bottom = findViewById(R.id.bottom);
		((View) bottom.getParent()).setBackgroundColor(Color.WHITE);
		bottom.setVisibility(View.GONE);
	}

	private void showSeparator(boolean show) {
		findViewById(R.id.bottom_separator).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onDonePressed(Fragment currentFragment) {
		super.onDonePressed(currentFragment);
	}

	@Override
	public void onSkipPressed(Fragment currentFragment) {
		super.onSkipPressed(currentFragment);
	}

	public static void start (Context context) {
		context.startActivity(new Intent(context, SplashActivity.class));
	}
}
