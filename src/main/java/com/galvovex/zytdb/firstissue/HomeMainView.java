package com.galvovex.zytdb.firstissue;

import android.widget.ImageView;

/**
 * The aggregated edition's home header. This edition is not aggregated (polymerization_home is
 * "no"), so its views stay unset.
 */
public class HomeMainView {
	public static ImageView photo;
	public static ImageView slideLeftImageView;
}
