package com.zentaria.iportal.core;

import com.zentaria.iportal.Screens;

import java.io.IOException;

/** An online lesson and its test kept on the stand-in server, as the training admin publishes them. */
final class Lessons {

	static final String SCH_ID = "S501";
	static final String LIB_ID = "L501";

	private Lessons() {
	}

	static void publish() throws IOException {
		Core.store().keep("course", Screens.record("SchId", SCH_ID, "Name", "安全生产第一课", "Teacher", "王老师",
				"Intro", "车间安全规范与应急处理", "Apply", "全体员工", "Date", "2026-12-01", "Form", "网页",
				"Size", "12分钟", "LibId", LIB_ID, "Format", "1", "Url", "{base}/page/notice.html", "StudyType", "2"));
		Core.store().keep("courseQuestion", Screens.record("CourseId", LIB_ID, "Title", "发生火灾时首先应该？",
				"Answers", "继续工作=0;报警并疏散=50"));
		Core.store().keep("courseQuestion", Screens.record("CourseId", LIB_ID, "Title", "进入车间必须佩戴？",
				"Answers", "安全帽=50;耳机=0"));
	}
}
