package com.ixlelio.dreamdictionary.sqlite;

/**
 * One row of the dictionary list: a letter header (id -1) or a word with its background index.
 */
public class DictionaryListItemVO {

	private int id;

	private String name;

	private int background_image_index;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBackground_image_index() {
		return background_image_index;
	}

	public void setBackground_image_index(int background_image_index) {
		this.background_image_index = background_image_index;
	}
}
