package model;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StreamTokenizer;

/**
 * This is a reader class for access to the input data of a specific CVRPTW
 * problem.<br>
 * Input data is read only, so this reader just copies the input data, it does
 * not change it.
 */

public class DataReader {

	private String filePath; // the path of the file where the data is stored

	private int[][] data; // the array containing all the data

	private int numberOfCustomers; // number of customers in this data instance
									// (including depot)
	private int numberOfVehicles;
	private int capacity;
	private boolean didRead = false; // set once reading the file has finished

	/**
	 * DataReader constructor
	 * 
	 * @param path
	 *            Path to the file with input data
	 */

	public DataReader(String path) {
		// The file is read twice: the first pass counts the rows to size the array, and the second
		// fills it.
		filePath = path;
		numberOfCustomers = this.queryNumberOfCustomers();
		data = new int[6][numberOfCustomers];
		this.readData();
	}

	/**
	 * DataReader constructor
	 * 
	 * @param file
	 *            Data file with customers' data
	 */
	public DataReader(File file) {

		if (!file.canRead()) {
			throw new IllegalArgumentException("Cannot read data file: "
					+ file.getAbsolutePath());
		}

		filePath = file.getAbsolutePath();
		numberOfCustomers = this.queryNumberOfCustomers();
		data = new int[6][numberOfCustomers];
		this.readData();

	}

	/**
	 * Reads the number of vehicles, the vehicle capacity and the customer data.
	 * The customer data is stored with one column per customer and one row
	 * each for X COORD., Y COORD., DEMAND, READY TIME, DUE DATE and SERVICE
	 * TIME.
	 */
	private void readData() {

		// copy each value in the file into a data array
		try (LineNumberReader lnr = new LineNumberReader(new FileReader(filePath))) {

			StreamTokenizer stok = new StreamTokenizer(lnr);

			stok.parseNumbers();
			stok.eolIsSignificant(true);

			// number of vehicles and capacity
			stok.nextToken();
			// Skips header words up to the first number, the vehicle count.
			while (stok.ttype != StreamTokenizer.TT_NUMBER) {
				stok.nextToken();
			}

			numberOfVehicles = (int) stok.nval;

			stok.nextToken();

			capacity = (int) stok.nval;

			// rest of customers
			int line = 0;
			stok.nextToken();

			// Skips the text between the capacity and the first customer row.
			while (stok.ttype != StreamTokenizer.TT_NUMBER) {
				stok.nextToken();
			}

			while (stok.ttype != StreamTokenizer.TT_EOF) {

				// skip the customer number
				stok.nextToken();
				int index = 0;

				while (stok.ttype != StreamTokenizer.TT_EOL) {

					if (stok.ttype == StreamTokenizer.TT_NUMBER) {
						// More than six values in a row overrun the six rows and raise
						// ArrayIndexOutOfBoundsException, which is not caught here.
						data[index][line] = (int) stok.nval;
						index++;
					} else {
						throw new IOException(
								"Corrupt input data file! Contains non-numbers or empty lines at end of file.");
					}
					stok.nextToken();
				}

				line++;
				stok.nextToken();
			}

			// Compares against the count from the first pass.
			if (line != numberOfCustomers) {
				throw new IOException(
						"File does not contain the expected number of customers!");
			}

		} catch (IOException e) {
			// A missing or corrupt file is refused, as the File constructor refuses an unreadable
			// one, so didRead is set only after a full read.
			throw new IllegalArgumentException(e.toString(), e);
		}

		didRead = true;

	}

	/**
	 * Counts the customer lines in the input data file.
	 * 
	 * @return int Number of customers in the input data
	 */
	private int queryNumberOfCustomers() {
		int line = 0;

		try (LineNumberReader lnr = new LineNumberReader(new FileReader(filePath))) {

			StreamTokenizer stok = new StreamTokenizer(lnr);

			stok.parseNumbers();
			stok.eolIsSignificant(true);

			// number of vehicles and capacity
			stok.nextToken();
			// A file that ends before its numbers would keep these loops at the end of file; readData
			// reads the same tokens only after this count.
			while (stok.ttype != StreamTokenizer.TT_NUMBER) {
				if (stok.nextToken() == StreamTokenizer.TT_EOF) {
					throw new IOException("Corrupt input data file! Ends before its customers.");
				}
			}

			// Skips the vehicle count and the capacity.
			stok.nextToken();
			stok.nextToken();

			// rest of customers
			while (stok.ttype != StreamTokenizer.TT_NUMBER) {
				if (stok.nextToken() == StreamTokenizer.TT_EOF) {
					throw new IOException("Corrupt input data file! Ends before its customers.");
				}
			}

			while (stok.ttype != StreamTokenizer.TT_EOF) {

				// Every row, the last one included, must end with a line break. Otherwise TT_EOF
				// is reached here, and since it is not a number the row is rejected.
				while (stok.ttype != StreamTokenizer.TT_EOL) {

					if (stok.ttype != StreamTokenizer.TT_NUMBER) {
						throw new IOException(
								"Corrupt input data file! Contains non-numbers.");
					}

					stok.nextToken();
				}

				line++;

				stok.nextToken();
			}

		} catch (IOException e) {
			throw new IllegalArgumentException(e.toString(), e);
		}

		return line;

	}

	public int[][] getData() {
		return data;
	}

	public int getNumberOfVehicles() {
		return numberOfVehicles;
	}

	public int getCapacity() {
		return capacity;
	}

	public boolean isDidRead() {
		return didRead;
	}

	public int getNumberOfCustomers() {
		return numberOfCustomers;
	}

}
