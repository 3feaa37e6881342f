package test;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import control.InteractiveController;
import model.Solution;
import model.TabuSearch;
import model.fillingFunction.AbstractFillingFunction;
import model.fillingFunction.InitialFillingFunction;
import model.innerSolver.SolomonHeuristic;
import view.AreaPanel;
import view.StatusPanel;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives a search through the controller, as the window's buttons do, starting with every
 * customer of the medium data set in its own vehicle.
 */
public class InteractiveController_Test extends AbstractTestCase {

	private Solution separated;
	private TabuSearch ts;
	private InteractiveController controller;
	/**
	 * The finished state at each notification of the search.
	 */
	private List<Boolean> finishedStates = new ArrayList<>();
	private CountDownLatch finished = new CountDownLatch(1);

	@Before
	public void setUp() throws Exception {
		baseSetUp();
		AbstractFillingFunction fillingFunction = new InitialFillingFunction(customersMedium, 0.5);
		SolomonHeuristic sh = new SolomonHeuristic(customersMedium, drMedium.getCapacity(), fillingFunction);
		separated = sh.GetInitialSolution();
		separated = separated.visitWithSeparateVehicles(separated.getCustomersVisited(), fillingFunction);
		ts = new TabuSearch(drMedium, separated, sh, fillingFunction, 7, 2, 3, 2, false);
		controller = new InteractiveController(ts, null);
		// The panels follow the search as the window does.
		AreaPanel areaPanel = new AreaPanel(ts);
		StatusPanel statusPanel = new StatusPanel(ts);
		ts.addObserver((o, arg) -> {
			areaPanel.update(o);
			statusPanel.update(o);
		});
	}

	private void press(String command) {
		controller.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
	}

	/**
	 * Records each notification and counts down once the search reports itself finished.
	 */
	private Observer recorder(Runnable atFirstNotification) {
		return (o, arg) -> {
			finishedStates.add(ts.isFinished());
			if (finishedStates.size() == 1) {
				atFirstNotification.run();
			}
			if (ts.isFinished()) {
				finished.countDown();
			}
		};
	}

	@Test
	public void testStep() throws Exception {
		CountDownLatch stepped = new CountDownLatch(1);
		ts.addObserver((o, arg) -> stepped.countDown());
		press("step");
		Assert.assertTrue(stepped.await(10, TimeUnit.SECONDS));
		Assert.assertEquals(separated.numberOfVehiclesUsed() - 1, ts.getWorkingSolution().numberOfVehiclesUsed());
	}

	@Test
	public void testStart() throws Exception {
		ts.addObserver(recorder(() -> {}));
		press("start");
		Assert.assertTrue(finished.await(60, TimeUnit.SECONDS));
		// The run reports itself unfinished at its start and finished, once, at its end.
		Assert.assertFalse(finishedStates.get(0));
		Assert.assertEquals(finishedStates.size() - 1, finishedStates.indexOf(true));
		Assert.assertTrue(ts.getOptimalSolution().numberOfVehiclesUsed() < separated.numberOfVehiclesUsed());
	}

	@Test
	public void testStop() throws Exception {
		ts.addObserver(recorder(() -> press("stop")));
		press("start");
		Assert.assertTrue(finished.await(30, TimeUnit.SECONDS));
		// Stopped before its first step: the start and the end are the only notifications.
		Assert.assertEquals(List.of(false, true), finishedStates);
		Assert.assertSame(separated, ts.getWorkingSolution());
	}
}
