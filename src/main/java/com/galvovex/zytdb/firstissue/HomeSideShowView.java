package com.galvovex.zytdb.firstissue;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The state of the home's sliding panels: 0 when the main view shows, 1 or 2 when a side is open.
 * It travels to the column screens in their argument bundles.
 */
public class HomeSideShowView implements Parcelable {
	public static int startPosition = 0;
	public static int columnsize = 0;
	private int nowState = 0;

	public int getNowState() {
		return nowState;
	}

	/** Closes any open side, back to the main view. */
	public void moveToMain(boolean animate) {
		nowState = 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(nowState);
	}

	public static final Parcelable.Creator<HomeSideShowView> CREATOR = new Parcelable.Creator<HomeSideShowView>() {
		@Override
		public HomeSideShowView createFromParcel(Parcel in) {
			HomeSideShowView view = new HomeSideShowView();
			view.nowState = in.readInt();
			return view;
		}

		@Override
		public HomeSideShowView[] newArray(int size) {
			return new HomeSideShowView[size];
		}
	};
}
