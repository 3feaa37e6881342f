package test;

import junit.framework.Assert;

import model.Customers;
import model.DataReader;

import org.junit.Before;
import org.junit.Test;

/*
 * To run this unit test, make sure the working directory of the test is the 
 * root folder of this project. The locations in the files are relative to this 
 * working directory.
 * 
 * If you run this code within Eclipse, you might need to configure the working 
 * directory manually. This can be done as follows:
 * 		1) Click on "Run" in the menu bar.
 * 		2) Choose "Run Configuration..."
 * 		3) Click on the tab "Arguments".
 * 		4) Set the "Working Directory": "Other" to the root folder of the project
 */

public class Customers_Test extends AbstractTestCase {
	/**
	 * A separate instance over r101, independent of customersFull from baseSetUp.
	 */
	private Customers customers;
	private DataReader dr;

	@Before
	public void setUp() throws Exception {
		super.baseSetUp();
		dr = new DataReader("./src/data/r101.txt");
		customers = new Customers(dr);
	}

	/*
	 * Test that the distance from each customer to itself is zero
	 */
	@Test
	public void testCalculateDistanceReflexive() {
		int j;
		// Compared with no tolerance, so each self-distance must be exactly 0.0. After the loop j
		// equals the count, so 101 confirms indices 0..100 were visited, depot included.
		for (j = 0; j < customers.getNumberOfCustomers(); j++)
			Assert.assertEquals(0.0, customers.Distance(j,j));

		Assert.assertEquals(101, j);
	}

	/*
	 * Test calculated distances
	 */
	@Test
	public void testCalculateDistance() {
		Assert.assertEquals(18.0, customers.Distance(0, 2));
		Assert.assertEquals(25.0, customers.Distance(3, 4));
		Assert.assertEquals(Math.sqrt(80), customers.Distance(4, 72), this.precision);
		// Symmetry is checked as a difference within precision rather than by direct equality.
		Assert.assertEquals(0.0, customers.Distance(4, 72) - customers.Distance(72, 4), this.precision);
		Assert.assertEquals(0.0, customers.Distance(100, 0) - customers.Distance(0, 100), this.precision);
		
		// Depot (35, 35) to customer 100 (18, 18): dx = dy = 17, and 289 + 289 = 578.
		Assert.assertEquals(Math.sqrt(578), customers.Distance(0, 100), this.precision);
		Assert.assertEquals(Math.sqrt(10), customers.Distance(98, 100), this.precision);
	}
	
	
	/*
	 * Test calculated distance from and to the depot
	 */
	@Test
	public void testGetDistanceToDepot() {
		// The one-argument Distance must equal the distance from depot 0.
		Assert.assertEquals(customers.Distance(0, 100), customers.Distance(100));
	}
	
	
	
	/*
	 * Test returning the total number of customers (including the depot) in the
	 * data set
	 */
	@Test
	public void testGetNumberOfCustomers() {
		// 101 entries: depot 0 plus customers 1 to 100.
		Assert.assertEquals(101, customers.getNumberOfCustomers());
	}
	
	/*
	 * Test the getter functions 
	 */
	@Test
	public void testGetCoordinates() {
		Assert.assertEquals(35, customers.getCustomerCoordinates(0)[0]);
		Assert.assertEquals(35, customers.getCustomerCoordinates(0)[1]);
		Assert.assertEquals(18, customers.getCustomerCoordinates(100)[0]);
		Assert.assertEquals(18, customers.getCustomerCoordinates(100)[1]);
		
		Assert.assertEquals(2, customers.getCustomerCoordinates(46)[0]);
		Assert.assertEquals(48, customers.getCustomerCoordinates(46)[1]);
	}
	
	/*
	 * Test the getter functions 
	 */
	@Test
	public void testGetDemand() {
		// The depot has demand 0, ready time 0 and service time 0.
		Assert.assertEquals(0, customers.getDemand(0));
		Assert.assertEquals(10, customers.getDemand(1));
		Assert.assertEquals(17, customers.getDemand(100));
		Assert.assertEquals(1, customers.getDemand(46));
	}

	/*
	 * Test the getter functions 
	 */
	@Test
	public void testGetReadyTime() {
		Assert.assertEquals(0, customers.getReadyTime(0));
		Assert.assertEquals(161, customers.getReadyTime(1));
		Assert.assertEquals(185, customers.getReadyTime(100));
		Assert.assertEquals(117, customers.getReadyTime(46));
	}
	

	/*
	 * Test the getter functions 
	 */
	@Test
	public void testGetDueDate() {
		Assert.assertEquals(230, customers.getDueDate(0));
		Assert.assertEquals(171, customers.getDueDate(1));
		Assert.assertEquals(195, customers.getDueDate(100));
		Assert.assertEquals(127, customers.getDueDate(46));
	}
	

	/*
	 * Test the getter functions 
	 */
	@Test
	public void testGetServiceTime() {
		Assert.assertEquals(0, customers.getServiceTime(0));
		Assert.assertEquals(10, customers.getServiceTime(1));
		Assert.assertEquals(10, customers.getServiceTime(100));
		Assert.assertEquals(10, customers.getServiceTime(46));
	}
	

	/*
	 * Test the getter functions 
	 */
	@Test
	public void testGetTotalDemand() {
		// Summing over getListOfCustomers must give the same total; the depot's demand of 0 adds
		// nothing whether or not it is listed.
		Assert.assertEquals(1458, customers.getTotalDemand());
		
		int aggregatedDemand = 0;
		for(int customer : customers.getListOfCustomers())
			aggregatedDemand += customers.getDemand(customer);
		
		Assert.assertEquals(aggregatedDemand, customers.getTotalDemand());
	}
	
}
