/*
 * Unit tests for the route model in Vehicle. Each test starts from the inherited fixture, in which
 * the vehicle's route holds only depot 0. The tests assign, insert and remove customers, then
 * check the route list, the load, the travel cost, the arrival times and the cached-cost flag.
 * Expected times and distances come from the customer data in customersFull.
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import model.Vehicle;
import model.fillingFunction.AbstractFillingFunction;
import model.fillingFunction.InitialFillingFunction;

import org.junit.Before;
import org.junit.Test;

/**
 * Reads the fields vehicle, customersFull, drFull, fillingFunction and precision from
 * AbstractTestCase. Also calls its AddCustomers helper, which leaves the route as 0, 2, 3, 13 with
 * a load of 43.
 */
public class Vehicle_Test extends AbstractTestCase {

    @Before
    public void setUp() throws Exception {
        // Builds the inherited fixture that every test below reads, so each test sees a vehicle
        // with only the depot.
        baseSetUp();
    }

    @Test
    public void testGetDepot()
    {
        // Route position 0 always holds the depot, whose customer id is 0.
        assertEquals(0, (int) vehicle.getCustomersVisiting().get(0));
    }

    @Test
    public void testConstructorWithCustomer(){
        // The four-argument constructor seeds the route with the given customer, here 2.
        Vehicle vehicle = new Vehicle(200, customersFull, new InitialFillingFunction(customersFull, 0.5), 2);
        assertTrue(vehicle.ContainsCustomer(2));
        // It carries the customer's demand and reaches 2 at its ready time 50, back at 60 + 18.
        assertEquals(customersFull.getDemand(2), vehicle.getCapacityUsed());
        // The indexed getter takes a route position, where 1 is customer 2, so it returns the
        // first arrival.
        assertEquals(50, vehicle.getArrivalTimes(1), precision);
        // Check-in is 50 + 10 + 18 = 78: the test numbers imply 10 units of service at each stop
        // before the 18-unit drive home.
        assertEquals(78, vehicle.checkInTime(), precision);
    }

    @Test
    public void testGetCustomersVisiting()
    {
        // A fresh route counts the depot, so its size is 1, not 0.
        assertEquals(1, vehicle.getCustomersVisiting().size());
    }

    @Test
    public void testGetCustomersVisiting2()
    {
        // Of customers 1 to 5 passed as one list, only one ends up on the route.
        AddFirstFiveCustomers();
        assertEquals(2, vehicle.getCustomersVisiting().size());    }

    @Test
    public void testGetCustomersVisiting3()
    {
        AddCustomers();
        assertEquals(4, vehicle.getCustomersVisiting().size());
    }

    @Test
    public void testCanAssignCustomer(){
        // Index -1 means append; customer 1 fits a route holding only the depot.
        assertTrue(vehicle.canAssignCustomer(1, -1));
        assertTrue(vehicle.AssignCustomer(1));
        // After 1 is on the route, neither a repeat of 1 nor customer 2 can be added.
        assertFalse(vehicle.canAssignCustomer(1, -1));
        assertFalse(vehicle.canAssignCustomer(2, -1));
    }

    @Test
    public void testCanAssignCustomer2()
    {
        Vehicle v = new Vehicle(drFull.getCapacity(), customersFull, new InitialFillingFunction(customersFull, 0.5));

        // Position 0 is the depot's slot, so insertion there is refused, while position 1 is
        // allowed.
        assertFalse(v.canAssignCustomer(65, 0));
        assertTrue(v.canAssignCustomer(65, 1));
        v.AssignCustomer(65);

        // With 65 at position 1, position 2 now follows it and accepts either 1 or 66.
        assertTrue(v.canAssignCustomer(1, 2));
        assertTrue(v.canAssignCustomer(66, 2));
    }

    @Test
    public void testCapacity()
    {
        assertEquals(200, vehicle.getCapacity());
    }

    @Test
    public void testGetCapacityUsed()
    {
        assertEquals(0, vehicle.getCapacityUsed());
    }

    @Test
    public void testGetCapacityUsed2()
    {
        AddCustomers();
        // Customers 2, 3 and 13 together need 43 units.
        assertEquals(43, vehicle.getCapacityUsed());
    }

    @Test
    public void testGetSpareCapacityUsed()
    {
        AddCustomers();
        // Spare is what remains of 200: 200 − 43 = 157.
        assertEquals(157, vehicle.getSpareCapacity());
    }

    @Test
    public void testGetSpareCapacityUsed2()
    {
        // Used plus spare must equal capacity both on an empty route and after loading.
        assertEquals(vehicle.getCapacity(), vehicle.getCapacityUsed() + vehicle.getSpareCapacity());
        AddCustomers();
        assertEquals(vehicle.getCapacity(), vehicle.getCapacityUsed() + vehicle.getSpareCapacity());
    }

    @Test
    public void testAssignCustomer()
    {
        vehicle.AssignCustomer(1);
        // Assigning without an index appends, so the first customer lands right after the depot.
        assertEquals(1, (int) vehicle.getCustomersVisiting().get(1));
    }

    @Test
    public void testAssignCustomer2()
    {
        vehicle.AssignCustomer(1, 1);
        assertEquals(1, (int) vehicle.getCustomersVisiting().get(1));
    }

    @Test
    public void testAssignMultipleCustomers()
    {
        AddCustomers();
        assertEquals(0, (int) vehicle.getCustomersVisiting().get(0));
        assertEquals(2, (int) vehicle.getCustomersVisiting().get(1));
        assertEquals(3, (int) vehicle.getCustomersVisiting().get(2));
        assertEquals(13, (int) vehicle.getCustomersVisiting().get(3));
    }

    @Test
    public void testAssignMultipleCustomers2()
    {
        vehicle.AssignCustomer(1);
        vehicle.AssignCustomer(2);
        vehicle.AssignCustomer(3);
        assertEquals(2, vehicle.getCustomersVisiting().size());
    }

    @Test
    public void testAssignCustomerAtIndex()
    {
        vehicle.AssignCustomer(2);
        vehicle.AssignCustomer(13);
        // Inserting at position 2 shifts 13 one place: 0,2,13 becomes 0,2,3,13.
        vehicle.AssignCustomer(3,2);
        int[] tempCust = {0,2,3,13};

        for (int j = 0; j <= 3; j++)
        {
            assertEquals(tempCust[j], (int) vehicle.getCustomersVisiting().get(j));
        }
    }

    @Test(expected=IllegalArgumentException.class)
    public void testAssignCustomerAtTooBigIndex()
    {
        // Position 10 lies beyond a one-entry route and is rejected with an exception.
        vehicle.AssignCustomer(10,10);
    }

    @Test(expected=IllegalArgumentException.class)
    public void testAssignCustomerAtNegativeIndex()
    {
        // Only -1 is accepted as a negative index; -5 throws, so the assertion is never reached.
        assertFalse(vehicle.AssignCustomer(10,-5));
    }

    @Test
    public void testAssignCustomerAtNegativeIndex2()
    {
        vehicle.AssignCustomer(10,-1);
        assertEquals(10, (int) vehicle.getCustomersVisiting().get(1));
    }

    @Test(expected=IllegalArgumentException.class)
    public void testAssignCutomerAtIndexZero()
    {
        // Position 0 belongs to the depot, so inserting there throws.
        vehicle.AssignCustomer(84,0);
    }

    @Test
    public void testAssignCutomerTwice()
    {
        vehicle.AssignCustomer(84);
        // A second assignment of the same customer returns false instead of adding a duplicate.
        assertFalse(vehicle.AssignCustomer(84));
    }


    // Next couple of tests are for RemoveCustomers
    @Test
    public void testRemoveOnlyCustomer()
    {
        vehicle.AssignCustomer(84);
        vehicle.RemoveCustomer(84);
        assertEquals(1, vehicle.getCustomersVisiting().size());
    }

    @Test
    public void testRemoveCustomer2()
    {
        assertTrue(vehicle.AssignCustomer(84));

        assertEquals(2, vehicle.getCustomersVisiting().size());
        assertEquals(2, vehicle.getArrivalTimes().size());

        // Arrival at 84 is 101; after 10 units of service it leaves at 111 and drives sqrt(592)
        // back to the depot.
        assertEquals(101, vehicle.getArrivalTimes().get(0), precision);
        assertEquals(111 + Math.sqrt(592), vehicle.getArrivalTimes().get(1), precision);
        // The count includes the depot, so one customer gives 2.
        assertEquals(2, vehicle.getNumbersOfCustomersVisiting());
        assertTrue(vehicle.RemoveCustomer(84));
        assertEquals(1, vehicle.getCustomersVisiting().size());

        assertEquals(1, vehicle.getArrivalTimes().size());
        // With no customers, the list keeps only the return time, which is 0.0.
        assertEquals(0.0, vehicle.getArrivalTimes().get(0), precision);
        assertEquals(1, vehicle.getNumbersOfCustomersVisiting());
    }

    @Test(expected=IllegalArgumentException.class)
    public void testRemoveDepot()
    {
       // The depot can never be removed; trying throws.
       vehicle.RemoveCustomer(0);
    }

    @Test(expected=IllegalArgumentException.class)
    public void testRemoveNonExistentCustomer()
    {
        AddCustomers();
        // Removing customer 12, which is not on the route, throws instead of being ignored.
        vehicle.RemoveCustomer(12);
    }

    @Test
    public void testRemoveCustomers(){
        List<Integer> listOfCustomers = AddCustomers();
        // Removing the whole list AddCustomers returned leaves only the depot in position 0.
        vehicle.RemoveCustomer(listOfCustomers);
        assertEquals(1, vehicle.getCustomersVisiting().size());
        assertEquals(0, (int) vehicle.getCustomersVisiting().get(0));
    }


    @Test
    public void testCostOneCustomer(){
        vehicle.AssignCustomer(1);
        // A single customer costs the outward leg plus the identical leg back.
        assertEquals(2*customersFull.Distance(0,1), vehicle.getCost(), precision);
    }

    @Test
    public void testCostIdemPotent(){
        vehicle.AssignCustomer(1);
        double cost = vehicle.getCost();
        // Calling getCost twice must give the same value, so the cached result matches a fresh
        // one.
        assertEquals(cost, vehicle.getCost(), precision);
    }

    @Test
    public void testCostMultipleCustomer(){
        AddCustomers();
        // The legs are 0→2 = 18, 2→3 = sqrt(1184), 3→13 = sqrt(1025) and 13→0 = sqrt(125). Waiting
        // time is not part of the cost.
        double distance = 18.0 + Math.sqrt(1184.0) + Math.sqrt(1025.0) + Math.sqrt(125.0);
        assertEquals(distance, vehicle.getCost(), precision);
    }

    @Test
    public void testCostWithRemoveMultipleCustomer(){
        List<Integer> listOfCustomers = AddCustomers();
        vehicle.RemoveCustomer(listOfCustomers);
        assertEquals(0.0, vehicle.getCost(), precision);
    }

    @Test
    public void testCostWithRemoveMultipleCustomer2(){
        AddCustomers();
        vehicle.RemoveCustomer(13);
        // Without 13, the route closes with the leg 3→0 = sqrt(500).
        assertEquals(18.0 + Math.sqrt(1184.0) + Math.sqrt(500.0),
                vehicle.getCost(), precision);
        vehicle.RemoveCustomer(3);
        // Only customer 2 remains, so the cost is 18 out plus 18 back, which is 36.
        assertEquals(36, vehicle.getCost(), precision);
    }

    @Test
    public void testContainsCustomer(){
        AddCustomers();
        assertTrue(vehicle.ContainsCustomer(2));
        assertTrue(vehicle.ContainsCustomer(3));
        assertTrue(vehicle.ContainsCustomer(13));
        assertFalse(vehicle.ContainsCustomer(1));
    }

    @Test
    public void testClearListAndSetCustomersVisiting(){
        List<Integer> customers = AddCustomers();
        double cost = vehicle.getCost();
        List<Integer> route = vehicle.getCustomersVisiting();
        vehicle.ClearListOfCustomersVisiting();
        assertEquals(1, vehicle.getCustomersVisiting().size());
        // A cleared route costs nothing and is back at the depot at once.
        assertEquals(0.0, vehicle.getCost(), precision);
        assertEquals(0.0, vehicle.checkInTime(), precision);
        // A route set back brings its count, load and cost with it.
        vehicle.setCustomersVisiting(route);
        assertEquals(4, vehicle.getNumbersOfCustomersVisiting());
        assertEquals(43, vehicle.getCapacityUsed());
        assertEquals(cost, vehicle.getCost(), precision);
        vehicle.setCustomersVisiting(customers);
        // The list passed in must come back unchanged from the getter.
        assertTrue(customers.equals(vehicle.getCustomersVisiting()));
    }

    @Test
    public void testArrivalTimes(){
        AddCustomers();
        List<Double> arrivalTimes = vehicle.getArrivalTimes();
        assertEquals(4, arrivalTimes.size());
        // The list has one entry per customer plus the return to the depot.
        assertEquals(50, arrivalTimes.get(0), precision);
        // 116 exceeds the ≈94.4 reached by leaving 2 at 60 and driving sqrt(1184), so the vehicle
        // waits there. Likewise 159 exceeds 126 + sqrt(1025) ≈ 158.0.
        assertEquals(116, arrivalTimes.get(1), precision);
        assertEquals(159, arrivalTimes.get(2), precision);
        // Leaving 13 at 169 and driving sqrt(125) gives the return time.
        assertEquals(169 + Math.sqrt(125), arrivalTimes.get(3), precision);
    }

    @Test
    public void testCacheCost(){
        // Only getCost sets the flag; assigning, removing and clearing each reset it.
        assertFalse(vehicle.isCostCalculated());
        vehicle.AssignCustomer(1);
        assertFalse(vehicle.isCostCalculated());
        vehicle.getCost();
        assertTrue(vehicle.isCostCalculated());
        vehicle.AssignCustomer(2);
        assertFalse(vehicle.isCostCalculated());
        vehicle.RemoveCustomer(1);
        assertFalse(vehicle.isCostCalculated());
        vehicle.getCost();
        assertTrue(vehicle.isCostCalculated());
        vehicle.ClearListOfCustomersVisiting();
        assertFalse(vehicle.isCostCalculated());
        vehicle.getCost();
        assertTrue(vehicle.isCostCalculated());
    }

    @Test
    public void testIsActive(){
        // A route holding only the depot counts as inactive; one customer makes it active.
        assertFalse(vehicle.isActive());
        vehicle.AssignCustomer(1);
        assertTrue(vehicle.isActive());
    }

    @Test
    public void testFillingFunction(){
        vehicle.AssignCustomer(1);
    }

    @Test
    public void testDetourCost(){
        vehicle.AssignCustomer(2);
        Vehicle v = new Vehicle(200, customersFull, new InitialFillingFunction(customersFull, 0.5));
        v.AssignCustomer(2);
        v.AssignCustomer(3);

        // The predicted cost of inserting 3 at position 2 must equal the real cost gap to a second
        // vehicle that holds route 0, 2, 3.
        assertEquals(v.getCost() - vehicle.getCost(), vehicle.getDetourCost(3, 2), precision);
    }

    @Test
    public void testDelay(){
        vehicle.AssignCustomer(2);
        Vehicle v = new Vehicle(200, customersFull, new InitialFillingFunction(customersFull, 0.5));
        v.AssignCustomer(2);
        v.AssignCustomer(3);

        // The predicted delay must equal the gap in return time between the same two routes.
        assertEquals(v.checkInTime() - vehicle.checkInTime(), vehicle.getDelay(3, 2), precision);
    }

    @Test
    public void testClone(){
        Vehicle clone = vehicle.clone();
        // The clone is equal in value yet a separate object, and it gives the same
        // filling-function value.
        assertTrue(clone.equals(vehicle));
        assertFalse(clone == vehicle);
        assertEquals(vehicle.fillingFunction(), clone.fillingFunction(), precision);
    }

    @Test
    public void testFillingFunctionCanBeCalculatedForNewVehicle(){
        AbstractFillingFunction testFillFunc = new InitialFillingFunction(customersFull, 1);
        Vehicle newVehicle = new Vehicle(200, customersFull, testFillFunc, 36);

        // Passes as long as the filling function can be evaluated on a vehicle seeded with
        // customer 36.
        newVehicle.fillingFunction();
    }

    @Test
    public void testToString(){
        Vehicle newVehicle = new Vehicle(200, customersFull, fillingFunction);
        // The string form leaves out the depot, so an empty route prints {} and customer 36 prints
        // {36}.
        assertEquals("{}", newVehicle.toString());

        newVehicle.AssignCustomer(36);
        assertEquals("{36}", newVehicle.toString());
    }

    private List<Integer> AddFirstFiveCustomers()
    {
        List<Integer> listOfCustomers = new ArrayList<Integer>();
        for (int j = 1; j <= 5; j++)
        {
            listOfCustomers.add(j);
        }
        // All five ids are passed in one call, and the same list is returned to the caller.
        vehicle.AssignCustomer(listOfCustomers);

        return(listOfCustomers);
    }

}
