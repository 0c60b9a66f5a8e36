/*
 * Holds a column's id, name, top count and version, and the articles attached after parsing; being
 * Serializable, it can be written to a stream or a bundle.
 */
package com.galvovex.zytdb.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A news column, with the articles loaded for it so far.
 */
public class Column implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Public, unlike the other fields, so it can be read or set directly as well as through
	 * getColumnID.
	 */
	public int columnID;
	private String columnName;
	private int columnTopNum;
	private int columnVersion;
	/**
	 * Null until setArticals is called; each map is one article's fields as text.
	 */
	private ArrayList<HashMap<String, String>> articals;

	public Column(int columnID, String columnName, int columnTopNum, int columnVersion) {
		this.columnID = columnID;
		this.columnName = columnName;
		this.columnTopNum = columnTopNum;
		this.columnVersion = columnVersion;
	}

	public int getColumnID() {
		return columnID;
	}

	public String getColumnName() {
		return columnName;
	}

	public int getColumnTopNum() {
		return columnTopNum;
	}

	public int getColumnVersion() {
		return columnVersion;
	}

	/**
	 * Null, not an empty list, when no articles were set.
	 */
	public ArrayList<HashMap<String, String>> getArticals() {
		return articals;
	}

	public void setArticals(ArrayList<HashMap<String, String>> articals) {
		this.articals = articals;
	}
}
