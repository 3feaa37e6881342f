package view;

import control.InteractiveController;

import java.util.Observable;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import model.Solution;
import model.TabuSearch;

/**
 * <pre>
 *   This panel displays information to the user
 * </pre>
 */
public class StatusPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JTextArea textArea;

	private TabuSearch ts;
	
	private int counter=0;

	public StatusPanel(TabuSearch ts) {
		textArea = new JTextArea(3, 50);
		textArea.setEditable(false);
		add(textArea);
		this.ts = ts;
		update(ts);

	}

	/**
	 * Updates the GUI with the latest solution data
	 */
	public void update(Observable observable) {
        // Counts every refresh, including the one in the constructor, so the first display shows
        // 1.
        counter++;
		Solution sol = null;
		// Unlike AreaPanel, this also accepts subclasses of TabuSearch.
		if (observable instanceof TabuSearch) {
			ts = (TabuSearch) observable;
			sol = ts.getWorkingSolution();
		} else if (observable.getClass() == InteractiveController.class) {
			ts = ((InteractiveController) observable).getTs();
			sol = ts.getWorkingSolution();
		}
		
		String string = new StringBuilder("Number of vehicles: ").append(sol.numberOfVehiclesUsed()).append(
				"\nCost: ").append(sol.getCosts()).append("\n").append(counter).append("\n").toString();
		
		// The finished state is read from the search that sent the update.
		if(ts.isFinished()){
			textArea.setText(string);
		}else{
			textArea.setText(new StringBuilder(string).append("Calculating...").toString());
		}
		
	}
}
