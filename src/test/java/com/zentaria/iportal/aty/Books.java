package com.zentaria.iportal.aty;

import com.zentaria.iportal.Screens;

import java.io.IOException;
import java.util.Map;

/** The book city's books for the stand-in's store, as its top comment names their fields. */
final class Books {

	private Books() {
	}

	/** A book of a type; more fields as name/value pairs (Recommend, Looks, FileName, ...). */
	static Map<String, String> book(String id, String title, String author, String typeId, String typeName,
			String... more) throws IOException {
		Map<String, String> b = Screens.record("Id", id, "Title", title, "Author", author, "TypeId", typeId,
				"TypeName", typeName, "Cover", "{base}/icon/book-" + id + ".png", "Size", "1.2", "ShowSize", "1.2M",
				"Price", "0", "Summary", title + "的故事", "Intro", title + "讲的是一段旅程。", "PublishTime", "2024-03-01",
				"FileName", title + ".txt", "Pages", "2", "Online", "1", "Down", "0", "StyleFlag", "0");
		b.putAll(Screens.record(more));
		MenuScreens.store().keep("book", b);
		return b;
	}
}
