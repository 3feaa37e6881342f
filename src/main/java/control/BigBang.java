/*
 * Reads a fixed data file and builds one tabu search from it, then opens its window. The customers
 * feed a filling function and a Solomon heuristic, whose initial solution seeds the TabuSearch. A
 * controller and a view are attached, and the view observes both.
 */
package control;

import java.util.Locale;

import model.Customers;
import model.DataReader;
import model.Solution;
import model.TabuSearch;
import model.fillingFunction.AbstractFillingFunction;
import model.fillingFunction.InitialFillingFunction;
import model.innerSolver.SolomonHeuristic;

import view.WorldView;

/**
 * Main entry point of the program, for main testing purposes mostly.
 */
public class BigBang {

	public void run() {

		DataReader dr = new DataReader("./src/data/rc108.txt");
		Customers customers = new Customers(dr);
		AbstractFillingFunction fillingFunction = new InitialFillingFunction(
				customers, 1.0);

		SolomonHeuristic sh = new SolomonHeuristic(customers, dr.getCapacity(),
				fillingFunction);
		Solution solution = sh.GetInitialSolution();

		TabuSearch ts = new TabuSearch(dr, solution, sh, fillingFunction, 7,
				3, 2, 1, false);

		// The panel starts null, so setParameterPanel must be called before "new" or "load" is
		// used. The constructor also starts the worker thread on ts.
		InteractiveController controller = new InteractiveController(ts, null);
		WorldView worldView = new WorldView(ts, controller);

		ts.addObserver(worldView);
		// The controller notifies the view when it replaces the search.
		controller.addObserver(worldView);

	}

	  public static void main(String[] args)
	  {
	      BigBang main = new BigBang();
	      Locale.setDefault(Locale.ENGLISH);
	      
	      main.run();
	            
	  } // main()
	 
}
