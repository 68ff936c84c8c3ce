package com.zentaria.iportal.microclass.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of a course's document list: the CommonResult fields plus the files, each with the name
 * shown and the path it is downloaded from.
 */
public class CoursePDF extends CommonResult {

	private List<CoursePDFItem> list;

	public List<CoursePDFItem> getList() {
		return list;
	}

	public void setList(List<CoursePDFItem> list) {
		this.list = list;
	}

	/**
	 * One document of the course: its name and download path (the extension of the path tells
	 * the file type).
	 */
	public static class CoursePDFItem implements Serializable {

		private static final long serialVersionUID = 1L;

		private String fileName;
		private String filePath;

		public String getFileName() {
			return fileName;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		public String getFilePath() {
			return filePath;
		}

		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}
	}
}
