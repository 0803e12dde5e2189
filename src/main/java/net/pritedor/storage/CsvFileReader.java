/*
 * Reads a whole text file into a list of lines, decoding its bytes as GBK; the reader is closed
 * even if reading fails, and the IOException still reaches the caller.
 */
package net.pritedor.storage;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reads a text (CSV) file line by line.
 */
public class CsvFileReader {

	public CsvFileReader() {
	}

	/**
	 * Returns the lines of the file at path, read as GBK, without line terminators.
	 */
	public ArrayList<String> readLines(String path) throws IOException {
		ArrayList<String> lines = new ArrayList<String>();
		// A missing file throws here, before the try, when there is nothing to close yet.
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "GBK"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
		} finally {
			reader.close();
		}
		return lines;
	}
}
