/*
 * Robolectric tests of QReaderConstant and QReaderURLS. They check that the log-file switch
 * controls whether HReaderLOG writes hreader_log.txt, how relative bookstore jump URLs are
 * completed while absolute ones and empty strings pass through, how the cover and order URLs are
 * built from ids, and which numbers REGEX_MOBILE accepts.
 */
package com.welrofen.jjread.hreader.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welrofen.jjread.hreader.utils.HReaderLOG;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class QReaderConstantTest {

	@Test
	public void logFileSwitchDecidesWhetherTheLogIsWritten() throws Exception {
		File log = new File(QReaderConstant.CACHE_FILE, "hreader_log.txt");
		// Removes any log left by earlier runs, so the existence check is meaningful.
		log.delete();
		// The switch starts off, and nothing is written while it is off.
		assertFalse(QReaderConstant.getLogFile());
		HReaderLOG.E("tag", "while off");
		assertFalse(log.exists());

		QReaderConstant.setLogFile(true);
		assertTrue(QReaderConstant.getLogFile());
		HReaderLOG.E("tag", "while on");
		// Only the line logged while the switch was on reaches the file.
		QReaderConstant.setLogFile(false);
		HReaderLOG.E("tag", "off again");
		String text = new String(Files.readAllBytes(log.toPath()), "utf-8");
		assertTrue(text.contains("tag: while on\n"));
		assertFalse(text.contains("off again"));
	}

	@Test
	public void bookStoreJumpUrlCompletesRelativeUrls() {
		// Relative paths, with or without a leading slash, get the bookstore base; http and https
		// URLs in any letter case stay as they are; an empty string stays empty. Both classes give
		// the same results.
		assertEquals("https://books.example/a.html", QReaderConstant.getBookStoreJumpURL("/a.html"));
		assertEquals("https://books.example/a.html", QReaderURLS.getBookStoreJumpURL("a.html"));
		assertEquals("http://other.example/a", QReaderConstant.getBookStoreJumpURL("http://other.example/a"));
		assertEquals("HTTPS://other.example/a", QReaderURLS.getBookStoreJumpURL("HTTPS://other.example/a"));
		assertEquals("", QReaderConstant.getBookStoreJumpURL(""));
		assertEquals("", QReaderURLS.getBookStoreJumpURL(""));
	}

	@Test
	public void coverAndOrderUrls() {
		// The book id appears both as the folder and as the file name of the cover; the order URL
		// carries the book id and chapter id as query parameters.
		assertEquals("https://images.books.example/pic/12/12.jpg", QReaderConstant.getBookCoverURL("12"));
		assertEquals("https://books.example/bookstore/book_order.html?bookId=12&chapterId=3", QReaderURLS.getBookOrderURL("12", "3"));
	}

	@Test
	public void mobileRegexAcceptsElevenDigitNumbers() {
		// Eleven-digit numbers with these prefixes match, and a twelve-digit number does not.
		assertTrue("18112345678".matches(QReaderConstant.REGEX_MOBILE));
		assertTrue("16612345678".matches(QReaderConstant.REGEX_MOBILE));
		assertTrue("19912345678".matches(QReaderConstant.REGEX_MOBILE));
		assertFalse("138123456789".matches(QReaderConstant.REGEX_MOBILE));
	}
}
