/*
 * Supplies three intro slides, each a full-size image built from a mipmap resource. newInstance
 * maps indices 1 to 3 onto the slide fragments. A tap on the third slide records that the intro
 * was seen, opens home or login depending on login state, and closes the hosting activity.
 */
package com.galraLor.LNApp.splash;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.galraLor.LNApp.App;
import com.galraLor.LNApp.R;
import com.galraLor.LNApp.home.HomeActivity;
import com.galraLor.LNApp.login.LoginActivity;
import com.galraLor.LNApp.util.Constant;

public class AppIntroCustomLayoutFragment {

	public static class OneFragment extends Fragment {

		@Nullable
		@Override
		public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			return createImageViewByRes(this, R.mipmap.tip1);
		}
	}

	public static class TwoFragment extends Fragment {

		@Nullable
		@Override
		public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			return createImageViewByRes(this,R.mipmap.tip2);
		}
	}

	public static class ThreeFragment extends Fragment {

		@Nullable
		@Override
		public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			ImageView imageView = createImageViewByRes(this, R.mipmap.tip3);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Storing false under IS_FIRST_START makes BeforeSplashActivity skip the intro
					// on later launches.
					SPUtils.getInstance().put(Constant.IS_FIRST_START, false);
					if (App.getINSTANCE().isLogin()) {
						HomeActivity.start(getActivity());
					}else {
						LoginActivity.start(getActivity());
					}
					// Finishing the host removes the intro from the back stack, so Back from home
					// or login does not return here.
					getActivity().finish();
				}
			});
			return imageView;
		}
	}

	public static Fragment newInstance(int index) {
		// Only 1, 2 and 3 are valid; any other index, such as 0, throws NullPointerException.
		if (index == 1) return new OneFragment();
		else if (index == 2) return new TwoFragment();
		else if (index == 3) return new ThreeFragment();
		else throw new NullPointerException("未定义");
	}

	private static ImageView createImageViewByRes(Fragment fragment, int resId) {
		// Uses the fragment's activity as context, so it must run while the fragment is attached,
		// as it does from onCreateView.
		ImageView imageView = new ImageView(fragment.getActivity());
		imageView.setImageDrawable(fragment.getActivity().getResources().getDrawable(resId));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return imageView;
	}
}
