package com.pelnelix.base.util;

import java.io.File;

import com.pelnelix.base.App;

public class FileUtils {

	/**
	 * Folder for camera and crop output; made when this class loads.
	 */
	public static final String TEMP_FOLDER_PATH = tempFolder();

	private static String tempFolder() {
		File base = App.getContext().getExternalCacheDir();
		if (base == null) {
			base = App.getContext().getCacheDir();
		}
		File folder = new File(base, "temp");
		folder.mkdirs();
		return folder.getAbsolutePath();
	}

}
