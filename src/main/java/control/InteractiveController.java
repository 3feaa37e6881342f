package control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Observable;

import javax.swing.JFileChooser;

import model.Customers;
import model.DataReader;
import model.Solution;
import model.TabuSearch;
import model.fillingFunction.AbstractFillingFunction;
import model.fillingFunction.InitialFillingFunction;
import model.innerSolver.SolomonHeuristic;

import view.ParameterPanel;

/**
 * A controller class in the Interactive MVC Pattern that handles interaction
 * between the Tabu Search engine and the View class.
 */
public class InteractiveController extends Observable implements ActionListener {

	/**
	 * Each command maps to its position in the array below, which is the case number in
	 * actionPerformed, so reordering the array changes which case runs.
	 */
	private static final HashMap<String, Integer> commandMap;

	static {
		int commandNumber = 0;
		commandMap = new HashMap<String, Integer>();
		String[] commands = { "start", "step", "stop", "new", "load", "quit" };

		for (String command : commands) {
			commandMap.put(command, commandNumber++);
		}

	}

	private TabuSearch ts;
	private ParameterPanel parameterPanel;
	private JFileChooser fc;

	/**
	 * Controller class constructor
	 * 
	 * @param ts
	 *            The TabuSearch class this controller will pass commands to.
	 * @param parameterPanel
	 *            The parameter panel this controller will use to initialize new
	 *            Tabu Search runs with the parameters specified.
	 */
	public InteractiveController(TabuSearch ts, ParameterPanel parameterPanel) {
		super();
		this.ts = ts;
		this.parameterPanel = parameterPanel;
		this.fc = new JFileChooser();
		// One worker thread polls each search's flags.
		new Thread(ts).start();
	}

	@Override
	public void actionPerformed(ActionEvent ev) {

		Integer index = commandMap.get(ev.getActionCommand());
		File file;
		// A null or unknown command becomes -1 and falls to default.
		switch (index != null ? index : -1) {
		case 0:
			// start button pressed
			ts.setIsFullRun(true);
			break;

		case 1:
			// step button pressed
			ts.setIsStepping(true);
			break;

		case 2:
			// stop button pressed
			ts.setIsFullRun(false);
			ts.setIsStepping(false);
			break;

		case 3:
			// new button pressed: create new Tabu Search with the possibility
			// to choose a file input dialog.
			if (fc.getSelectedFile() == null) {
				fc.showOpenDialog(fc.getParent());
			}
			this.constructNewTabuSearch(fc.getSelectedFile(),
					parameterPanel.getK_max());
			break;

		case 4:
			// load button pressed: load new data set and replace current Tabu
			// Search with new one.
			fc.showOpenDialog(fc.getParent());
			file = fc.getSelectedFile();
			constructNewTabuSearch(file, parameterPanel.getK_max());

			break;

		case 5:
			// quit button pressed
			System.exit(0);
			break;

		default:
			break;
		}

	}

	/**
	 * Rebuilds the whole pipeline for the file. Only k_max comes from the panel, and the fourth
	 * search argument is 2 here against 1 in BigBang.
	 */
	private void constructNewTabuSearch(File file, int k_max) {

		// A dialog cancelled before any file was chosen leaves the current search as it is.
		if (file == null) {
			return;
		}

		DataReader dr = new DataReader(file);
		Customers customers = new Customers(dr);

		AbstractFillingFunction fillingFunction = new InitialFillingFunction(
				customers, 1.0);

		SolomonHeuristic sh = new SolomonHeuristic(customers, dr.getCapacity(),
				fillingFunction);

		Solution solution = sh.GetInitialSolution();

		// The replaced search is stopped and no longer reaches the view.
		ts.setIsFullRun(false);
		ts.setIsStepping(false);
		ts.deleteObservers();

		this.ts = new TabuSearch(dr, solution, sh, fillingFunction, 7, 3,
				k_max, 2, false);
		new Thread(ts).start();

		// The search is replaced only in this field, so observers must fetch the new one through
		// getTs.
		sendNotification();

	}

	protected void sendNotification() {
		// Observable sends nothing unless setChanged is called first.
		setChanged();
		notifyObservers();
	}

	public TabuSearch getTs() {
		return ts;
	}

	/**
	 * This must be set before "new" or "load" is handled, since the constructor may receive null.
	 */
	public void setParameterPanel(ParameterPanel parameterPanel) {
		this.parameterPanel = parameterPanel;
	}

}
