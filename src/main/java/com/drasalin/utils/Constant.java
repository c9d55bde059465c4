/*
 * Holds shared constants: response keys and codes, paging keys, text padding strings, two mutable
 * global flags and the app's directories on external storage.
 */
package com.drasalin.utils;

import android.os.Environment;

public class Constant {

    public static final String KEY_CODE="code";
    public static final String KEY_DATA="data";
	public static final String FULL_WIDTH_SPACE = "　";
	public static final String INDENT = "  ";
	
	public static boolean debugEnabled;

	public static final String CODE_100="100";
	public static final String CODE_110="110";
	public static final String CODE_120="120";

	public static final String KEY_TOTAL_PAGE = "totalPage";
	public static final String KEY_CURRENT_PAGE = "currentPage";
	
	public static boolean sdcardReady=false;

	/**
	 * Computed once, when the class is first loaded, from the external storage directory at that
	 * time; the other directories are subfolders of this one and each ends in a slash, so file
	 * names can be appended directly.
	 */
	public static final String ROOT_DIR=Environment.getExternalStorageDirectory()
		+"/.CSH_4SCar/";
	public static final String CACHE_FILE_DIR=ROOT_DIR+"cache_file/";
	public static final String IMAGE_DIR=ROOT_DIR+"images/";
	public static final String UPDATE_DIR=ROOT_DIR+"update/";

}
