package com.galvovex.zytdb.common;

import com.galvovex.zytdb.ReaderApplication;

import java.io.File;

public class FileUtils {
	/** The folder that keeps the news server's answers. */
	public static String getStorePlace() {
		File dir = new File(ReaderApplication.instance.getFilesDir(), "reader");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
