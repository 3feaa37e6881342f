package test;

import static org.junit.Assert.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import junit.framework.Assert;

import model.DataReader;

import org.junit.Before;
import org.junit.Test;

public class DataReader_Test extends AbstractTestCase{
	private int[][] data;

	@Before
	public void setUp() throws Exception
	{
		super.baseSetUp();
		data = drFull.getData();
	}

	@Test
	public void testCustomersR101()
	{
		// Column 0 is the depot: 35 + 35 + 0 + 0 + 230 + 0 = 300, using the coordinates, demand,
		// ready time, due date and service time checked in Customers_Test.
		Assert.assertEquals(300, data[0][0] + data[1][0] + data[2][0] + data[3][0] + data[4][0] + data[5][0]); //Sum of all the first elements of the data lines should be 300
		Assert.assertEquals(5, data[1][15]);
		Assert.assertEquals(10, data[5][100]);
		Assert.assertEquals(69, data[3][75]);
		// Customer 100's first two rows agree with its coordinates (18, 18), and data[5][100]
		// agrees with its service time 10.
		Assert.assertEquals(18, data[0][100]);
		Assert.assertEquals(18, data[1][100]);
	}
	
	@Test
	public void testGettersR101()
	{
		Assert.assertEquals(101, drFull.getNumberOfCustomers());
		Assert.assertEquals(25, drFull.getNumberOfVehicles());
		Assert.assertEquals(200, drFull.getCapacity());
		Assert.assertEquals(true, drFull.isDidRead());
	}
	
	@Test
	public void testSmallData()
	{
		DataReader dataReader = new DataReader("./src/unittest_data/small_data.txt");
		Assert.assertEquals(5, dataReader.getNumberOfCustomers());
		Assert.assertEquals(25, dataReader.getNumberOfVehicles());
		Assert.assertEquals(200, dataReader.getCapacity());
		Assert.assertEquals(true, dataReader.isDidRead());
	}

	@Test(timeout = 10000)
	public void testUnreadableData() throws Exception
	{
		String rows = Files.readString(Paths.get("./src/unittest_data/small_data.txt"));
		// A file that ends before any number or before the customer rows, and a word for a customer
		// number, are refused while the rows are counted; a blank line after the last row while
		// they are read.
		for (String corrupt : new String[] { rows.substring(0, rows.indexOf("VEHICLE")),
				rows.substring(0, rows.indexOf("CUSTOMER")), rows.replace("    4        55", "    x        55"),
				rows + "\n" }) {
			Path file = Files.createTempFile("corrupt", ".txt");
			file.toFile().deleteOnExit();
			Files.writeString(file, corrupt);
			assertThrows(IllegalArgumentException.class, () -> new DataReader(file.toString()));
		}
	}
	
}
