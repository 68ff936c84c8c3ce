/*
 * Holds a series' picture, name and introduction as plain Strings, each read and replaced through
 * its own accessor pair. Instances are the element type of SeminarSubitem's first list; nothing
 * here is validated or defaulted.
 */
package com.zentaria.iportal.microclass.bean;

import java.io.Serializable;

public class SeminarSubitemTopItem implements Serializable {

	private String seriesPic;
	private String seriesName;
	private String seriesIntro;

	public String getSeriesPic() {
		return seriesPic;
	}

	public void setSeriesPic(String seriesPic) {
		this.seriesPic = seriesPic;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public String getSeriesIntro() {
		return seriesIntro;
	}

	public void setSeriesIntro(String seriesIntro) {
		this.seriesIntro = seriesIntro;
	}

}
