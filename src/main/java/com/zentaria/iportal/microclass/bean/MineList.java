package com.zentaria.iportal.microclass.bean;

import java.io.Serializable;

/**
 * An entry of the list in Mine. No screen reads its fields, so it carries none; fastjson skips
 * the keys of each entry.
 */
public class MineList implements Serializable {

	private static final long serialVersionUID = 1L;
}
